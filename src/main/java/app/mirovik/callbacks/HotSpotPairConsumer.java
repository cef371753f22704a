/*
 * Forwards each hotspot status from HotspotManager, a pair of sponsor info and a flag, to the
 * floating button's updateState. It keeps no state besides the button.
 */
package app.mirovik.callbacks;

import android.util.Pair;

import app.settings3.HotspotManager;
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

public final class HotSpotPairConsumer implements HotspotManager.StatusListener {
    public final HotSpotFloatingButton hotSpotButton;

    public HotSpotPairConsumer(HotSpotFloatingButton hotSpotButton) {
        this.hotSpotButton = hotSpotButton;
    }

    @Override
    public final void accept(Pair<app.sponsorship.SponsorInfo, Boolean> obj) {
        this.hotSpotButton.updateState(obj);
    }
}
