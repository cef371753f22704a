/*
 * Binds a root view, a Toolbar and up to two FragmentContainerViews; the constructor stores them
 * as given, and getRoot returns the root.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final FragmentContainerView primaryFragment;

  public final FragmentContainerView secondaryFragment;

  @NonNull
  public final Toolbar toolbar;

  public FragmentContainerBinding(@NonNull View rootView,
      @NonNull FragmentContainerView primaryFragment, FragmentContainerView secondaryFragment,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.primaryFragment = primaryFragment;
    this.secondaryFragment = secondaryFragment;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
