/*
 * Carries the views of a login-style form: title and message texts, submit and cancel buttons,
 * email, password and confirm input layouts, the email and confirm EditTexts, and a progress bar.
 * The constructor stores the eleven references as given, and getRoot returns rootView, which is
 * typed only as View.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout confirmLayout;

  @NonNull
  public final EditText confirmInput;

  /**
   * Arguments are positional and several share a type (two MaterialButtons, two TextViews, three
   * TextInputLayouts, two EditTexts), so swapping two of the same type still compiles but binds
   * the wrong view.
   */
  public LoginFormBinding(@NonNull View rootView, @NonNull TextView titleText,
      @NonNull MaterialButton submitButton, @NonNull TextView messageText,
      @NonNull MaterialButton cancelButton, @NonNull TextInputLayout emailLayout,
      @NonNull TextInputLayout passwordLayout, @NonNull EditText emailInput,
      @NonNull ProgressBar progressBar, @NonNull TextInputLayout confirmLayout,
      @NonNull EditText confirmInput) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.submitButton = submitButton;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
    this.emailLayout = emailLayout;
    this.passwordLayout = passwordLayout;
    this.emailInput = emailInput;
    this.progressBar = progressBar;
    this.confirmLayout = confirmLayout;
    this.confirmInput = confirmInput;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
