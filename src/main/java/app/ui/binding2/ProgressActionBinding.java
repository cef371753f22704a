/*
 * Holds a RelativeLayout root with a title, a content LinearLayout, a message text, a progress bar
 * and an action button. The constructor stores each given reference unchanged, and getRoot returns
 * the RelativeLayout so a parent can attach it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class ProgressActionBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Two of the arguments are TextViews, title first and message second, so their order alone
   * decides which field each view lands in.
   */
  public ProgressActionBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull LinearLayout contentLayout, @NonNull TextView messageText,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton actionButton) {
    this.rootLayout = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
