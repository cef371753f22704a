package app.menu;

import android.view.View;

/**
 * Click listener that runs the item's MenuAction; MenuAdapter attaches it only when an action
 * exists.
 */
public final class MenuItemActionClickListener implements View.OnClickListener {

    public final MenuItem2 item;

    public MenuItemActionClickListener(MenuItem2 item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.action.execute();
    }
}
