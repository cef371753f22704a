/*
 * Applies a color filter to one compound drawable of an action menu item. The drawable is mutated
 * first, so the filter does not spread to other users of the same drawable state. The view must be
 * an ActionMenuItemView, and a drawable must exist at the index.
 */
package app.reader;

import android.graphics.PorterDuffColorFilter;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class TintRunnable implements Runnable {
    public final View view;
    /**
     * Index into getCompoundDrawables, which orders drawables as left, top, right, bottom.
     */
    public final int index;
    public final PorterDuffColorFilter filter;

    public TintRunnable(View view, int index, PorterDuffColorFilter porterDuffColorFilter) {
        this.view = view;
        this.index = index;
        this.filter = porterDuffColorFilter;
    }

    @Override
    public final void run() {
        ((ActionMenuItemView) this.view).getCompoundDrawables()[this.index].mutate().setColorFilter(this.filter);
    }
}
