/*
 * Groups a LinearLayout root, a CreateAccountView and a footer LinearLayout. The constructor only
 * stores the given references, so they must come from one inflated layout, and getRoot hands back
 * the root LinearLayout for attaching to a parent.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView;

import androidx.viewbinding.ViewBinding;

public final class CreateAccountBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final CreateAccountView createAccountView;

  @NonNull
  public final LinearLayout footerLayout;

  public CreateAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CreateAccountView createAccountView, @NonNull LinearLayout footerLayout) {
    this.rootLayout = rootView;
    this.createAccountView = createAccountView;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
