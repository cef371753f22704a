package app.ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Only the root is kept; the ten child views passed in are accepted and discarded, so callers must
 * look them up from the root themselves.
 */
public final class DetailsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  public DetailsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout dropView,
      @NonNull LinearLayout popView, @NonNull LinearLayout readView,
      @NonNull LinearLayout startView, @NonNull TextView subtitleText,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
