/*
 * Shared click handler that ignores which view was clicked and posts a new
 * IdleTimeoutActivity.EmptyHolder event to the app-wide EventBus.
 */
package app.navigation2;

import android.view.View;

import app.listeners.IdleTimeoutActivity;
import app.rx2.EventBus;

public final class MenuClickListener implements View.OnClickListener {

    public static final MenuClickListener instance = new MenuClickListener();

    @Override
    public final void onClick(View view) {
        EventBus.instance.post(new IdleTimeoutActivity.EmptyHolder());
    }

}
