/*
 * Holds two SwipeRefreshLayoutEx views, with the primary one serving as root;
 * CoordinatorBinding.bind fills it with a secondary found inside the primary.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx;

public final class SwipeRefreshBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    public final SwipeRefreshLayoutEx primaryRefresh;

    @NonNull
    public final SwipeRefreshLayoutEx secondaryRefresh;

    public SwipeRefreshBinding(@NonNull SwipeRefreshLayoutEx rootView, @NonNull SwipeRefreshLayoutEx secondaryRefresh) {
        this.primaryRefresh = rootView;
        this.secondaryRefresh = secondaryRefresh;
    }

    @NonNull
    @Override
    public View getRoot() {
        return this.primaryRefresh;
    }
}
