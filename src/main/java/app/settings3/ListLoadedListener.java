/*
 * Callback that ignores the loaded list's contents and asks the owning HotspotManager to schedule
 * a reload.
 */
package app.settings3;

import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.List;

public final class ListLoadedListener implements ServiceReachability.Callback {
    public final HotspotManager owner;

    public ListLoadedListener(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        // A non-list value throws ClassCastException here.
        List locations = (List) value;
        owner.scheduleReload();
    }
}
