package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final SwipeRefreshBinding contentBinding;

    public CoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull SwipeRefreshBinding contentBinding, @NonNull CoordinatorLayout coordinatorLayout) {
        // The third constructor argument is not stored; getRoot and coordinatorLayout both return
        // the root view passed first.
        this.coordinatorLayout = rootView;
        this.contentBinding = contentBinding;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.coordinatorLayout;
    }
}
