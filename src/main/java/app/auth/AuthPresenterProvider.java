package app.auth;

import ralnetia.MigrationContext;

import app.config2.AppPreferences;
import app.config2.DeviceIdentifier;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Provider that builds a new AuthPresenter on each get() call.
 */
public final class AuthPresenterProvider implements jt.d_2 {
   /**
    * The field names do not match the dependency types; the types decide what goes into each
    * constructor slot.
    */
   public final vu.a_2<AppPreferences> accounts;
   public final vu.a_2<DeviceIdentifier> strings;
   public final vu.a_2<ServiceManager> preferences;
   public final vu.a_2<MigrationContext> session;

   public AuthPresenterProvider(vu.a_2<AppPreferences> accounts, vu.a_2<DeviceIdentifier> strings, vu.a_2<ServiceManager> preferences, vu.a_2<MigrationContext> session) {
      this.accounts = accounts;
      this.strings = strings;
      this.preferences = preferences;
      this.session = session;
   }

   public final Object get() {
      // Argument order must match the AuthPresenter constructor.
      return new AuthPresenter(this.accounts.get(), this.strings.get(), this.preferences.get(), this.session.get());
   }
}
