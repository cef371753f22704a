/*
 * Inflates a list screen whose root is a ConstraintLayout holding a RecyclerView, and wraps both
 * in a binding; getRoot returns the ConstraintLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false always returns the layout's root itself, which the cast below
    // needs, while a non-null parent still supplies layout params for it.
    View root = inflater.inflate(com.evsanor.gazette.android.R.layout.recycler_list, parent, false);
    // The view is attached by hand only when the caller asks for it and a parent exists; with a
    // null parent the flag has no effect.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new RecyclerListBinding((ConstraintLayout) root,
        root.findViewById(com.evsanor.gazette.android.R.id.recycler_view));
  }
}
