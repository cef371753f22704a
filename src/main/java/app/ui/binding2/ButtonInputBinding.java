/*
 * Holds a LinearLayout root together with a MaterialButton and a TextInputLayout. The constructor
 * only stores the references it is given, so the caller must supply views inflated from one
 * layout, and getRoot returns the LinearLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;

public final class ButtonInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextInputLayout inputLayout;

  public ButtonInputBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextInputLayout inputLayout) {
    this.rootLayout = rootView;
    this.actionButton = actionButton;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
