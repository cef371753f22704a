/*
 * Rx action that asks the owning HotspotManager to fetch hotspot status, always without forcing a
 * reload.
 */
package app.settings3;

public final class ReloadRunnable implements io.reactivex.functions.Action {
    public final HotspotManager owner;
    public final boolean opt_forceReload = false;

    public ReloadRunnable(HotspotManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.fetchHotspotStatus(this.opt_forceReload);
    }
}
