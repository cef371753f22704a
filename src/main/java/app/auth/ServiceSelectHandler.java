/*
 * RxJava consumer that receives a map from service key to display name and decides how the login
 * continues. Keys whose service is already enabled and registered for this same user name are
 * dropped. If that removes every entry, the user is told the name is already activated, or the
 * flow aborts when cancel-on-error is set. A single remaining key goes straight to registerDevice,
 * and several keys open a titled list dialog whose choice goes to ServiceChoice.
 */
package app.auth;

import android.content.Context;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import app.ui4.Holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class ServiceSelectHandler implements io.reactivex.functions.Consumer {
   public final AuthorizationController presenter;
   public final String userName;
   public final String password;
   public final String domain;

   public ServiceSelectHandler(AuthorizationController presenter, String userName, String password, String domain) {
      this.presenter = presenter;
      this.userName = userName;
      this.password = password;
      this.domain = domain;
   }

   public void accept(Object value) {
      AuthorizationController presenter = this.presenter;
      String userName = this.userName;
      String password = this.password;
      String domain = this.domain;
      HashMap services = (HashMap)value;
      Objects.requireNonNull(presenter);
      // A null map aborts the flow. An empty but non-null map passes both later checks and reaches
      // the chooser with an empty list.
      if (services == null) {
         presenter.hideProgress();
         new AuthorizationException("No Services");
         presenter.abort();
      } else {
         ArrayList keys = new ArrayList<>();
         for (String key : (Set<String>)services.keySet()) {
            Service service = presenter.serviceManager.getByName(key);
            // skip services already active for this user name
            if (service != null && service.isRegisteredUser() && userName.equalsIgnoreCase(service.host) && service.enabled) {
               // For example, with keys a and b where only a is enabled and registered for this
               // user name, ignoring case, keys ends up as [b].
               continue;
            }
            keys.add(key);
         }
         // Progress is hidden once, before whichever outcome follows.
         presenter.hideProgress();
         // The services.size() > 0 test separates "every service was filtered out" from "the map
         // was empty".
         if (services.size() > 0 && keys.isEmpty()) {
            String message = presenter.context.getString(R.string.error_user_name_is_already_activated);
            if (presenter.getCancelOnError()) {
               new AuthorizationException(message);
               presenter.abort();
            } else {
               presenter.showErrorDialog(message);
            }
         } else if (keys.size() == 1) {
            // The one remaining key is passed as the fourth argument of registerDevice, after the
            // credentials and domain.
            presenter.registerDevice(userName, password, domain, (String)keys.get(0));
         } else {
            // names[i] is the display name for keys.get(i), so a row's index in the dialog lines
            // up with the same index in the keys list given to ServiceChoice.
            String[] names = new String[keys.size()];
            for (int i = 0; i < keys.size(); i++) {
               names[i] = (String)services.get(keys.get(i));
            }
            ServiceChooser chooser = presenter.serviceChooser;
            if (chooser != null) {
               ServiceChoice callback = new ServiceChoice(presenter, userName, password, domain, keys);
               // The dialog is built with the chooser owner's context, which is cast to
               // AuthorizationController, and not with the presenter's own context.
               Context context = ((AuthorizationController)chooser.owner).context;
               // A new Holder starting at FALSE is given to the item click listener.
               Holder handled = new Holder<>(Boolean.FALSE);
               androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context,
                  R.style.Theme_Pressreader_Info_Dialog_Alert);
               String title = context.getString(R.string.authorization_select_service);
               builder.setTitle(title);
               builder.setItems(names, new ChoiceClickListener(handled, callback, 0));
               builder.show();
            } else {
               // When no chooser is set, the flow aborts instead of showing a list.
               new AuthorizationException("serviceChooser is null");
               presenter.abort();
            }
         }
      }
   }
}
