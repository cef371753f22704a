/*
 * Ties a LinearLayout root to three nested bindings (a DialogToolbarBinding header, a
 * ProgressActionBinding and a ButtonInputBinding), a body layout, an optional divider and status
 * text, and a ViewFlipper. The constructor stores them unchanged and getRoot returns the root
 * LinearLayout; each nested binding's own root is reached through its getRoot.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.databinding.DialogToolbarBinding;
import androidx.viewbinding.ViewBinding;

public final class ScreenFlipperBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DialogToolbarBinding headerBinding;

  @NonNull
  public final ProgressActionBinding formBinding;

  @NonNull
  public final ButtonInputBinding footerBinding;

  @NonNull
  public final LinearLayout bodyLayout;

  public final View dividerView;

  public final TextView statusText;

  @NonNull
  public final ViewFlipper viewFlipper;

  public ScreenFlipperBinding(@NonNull LinearLayout rootView,
      @NonNull DialogToolbarBinding headerBinding, @NonNull ProgressActionBinding formBinding,
      @NonNull ButtonInputBinding footerBinding, @NonNull LinearLayout bodyLayout,
      View dividerView, TextView statusText, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.formBinding = formBinding;
    this.footerBinding = footerBinding;
    this.bodyLayout = bodyLayout;
    this.dividerView = dividerView;
    this.statusText = statusText;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
