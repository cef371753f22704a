/*
 * Binds a coordinator-rooted layout and exposes its two swipe-refresh views through a nested
 * SwipeRefreshBinding. bind looks up swipe_refresh_layout under the root, then secondary_refresh
 * inside that view, and builds the bindings only when both exist. The root view is passed as both
 * the root and the coordinatorLayout argument. getRoot returns that coordinator.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CoordinatorBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Holds the rootView argument, which getRoot returns.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final SwipeRefreshBinding contentBinding;

    public CoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull SwipeRefreshBinding contentBinding, @NonNull CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = rootView;
        this.contentBinding = contentBinding;
    }

    /**
     * Binds a layout whose root is the coordinator holding the two nested refresh layouts; throws
     * NullPointerException("Missing required view with ID: ...") when one is absent.
     */
    @NonNull
    public static CoordinatorBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress, so the exception names whichever view was missing.
        int id = com.evsanor.gazette.android.R.id.swipe_refresh_layout;
        com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx primary = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (primary != null) {
            id = com.evsanor.gazette.android.R.id.secondary_refresh;
            // Searched inside the primary refresh layout rather than the root, so it must be a
            // descendant of that layout.
            com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx secondary = androidx.viewbinding.ViewBindings.findChildViewById(primary, id);
            if (secondary != null) {
                // The cast requires the root itself to be a CoordinatorLayout; any other root type
                // throws ClassCastException.
                CoordinatorLayout root = (CoordinatorLayout) rootView;
                return new CoordinatorBinding(root, new SwipeRefreshBinding(primary, secondary), root);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.coordinatorLayout;
    }
}
