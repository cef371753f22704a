/*
 * Binding whose root is itself a ChangePasswordView, with a second ChangePasswordView field; the
 * constructor stores both exactly as passed, and getRoot returns rootView.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import androidx.viewbinding.ViewBinding;

public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  public final ChangePasswordView rootView;

  @NonNull
  public final ChangePasswordView changePasswordView;

  public ChangePasswordBinding(@NonNull ChangePasswordView rootView,
      @NonNull ChangePasswordView changePasswordView) {
    this.rootView = rootView;
    this.changePasswordView = changePasswordView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
