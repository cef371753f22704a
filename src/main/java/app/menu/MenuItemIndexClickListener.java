package app.menu;

import android.view.View;

/**
 * Click listener that reports the row position, captured when MenuAdapter bound the view, to the
 * item's IndexListener.
 */
public final class MenuItemIndexClickListener implements View.OnClickListener {

    public final MenuItem2 item;
    public final int index;

    public MenuItemIndexClickListener(MenuItem2 item, int index) {
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        item.indexListener.onSelected(index);
    }
}
