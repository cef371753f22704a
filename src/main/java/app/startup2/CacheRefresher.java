/*
 * Stateless RxJava action, shared through ourInstance, that asks the hotspot controller to
 * refresh, passing false.
 */
package app.startup2;

import app.di2.AppComponent2;
import io.reactivex.functions.Action;

public final class CacheRefresher implements Action {
    public static final CacheRefresher ourInstance = new CacheRefresher();

    @Override
    public void run() {
        AppComponent2.getInstance().getHotspotController().refresh(false);
    }
}
