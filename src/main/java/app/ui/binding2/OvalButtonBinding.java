/*
 * Binding for a LinearLayout root, which the constructor stores and getRoot returns so the view
 * tree can be attached to a parent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import androidx.viewbinding.ViewBinding;

public final class OvalButtonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public OvalButtonBinding(@NonNull LinearLayout rootView, @NonNull OvalButton iconButton,
      @NonNull TextView labelText) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
