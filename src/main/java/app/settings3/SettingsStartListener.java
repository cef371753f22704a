/*
 * SAX listener for the settings root element: it turns the mirovik-enabled attribute into the
 * manager's location-fence flag and stores a SponsorInfo built from the same attributes in the
 * shared holder.
 */
package app.settings3;

import android.sax.StartElementListener;

import app.sponsorship.SponsorInfo;
import app.ui4.Holder;

import java.util.Objects;

import org.xml.sax.Attributes;

/**
 * Reads the settings root element: mirovik switch and sponsor details.
 */
public final class SettingsStartListener implements StartElementListener {
    public final HotspotManager owner;
    public final Holder holder;

    public SettingsStartListener(HotspotManager owner, Holder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void start(Attributes attributes) {
        HotspotManager hotspotManager = this.owner;
        Holder sponsor = this.holder;
        Objects.requireNonNull(hotspotManager);
        // Only the exact string "1" enables it; a missing attribute or any other value disables
        // it.
        hotspotManager.setUseLocationFence("1".equals(attributes.getValue("mirovik-enabled")));
        sponsor.value = new SponsorInfo(attributes);
    }
}
