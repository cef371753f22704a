/*
 * SAX start-element listener that turns each element's id, lat, lng and radius attributes into a
 * HotspotLocation appended to the shared list.
 */
package app.settings3;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.mirovik.model.HotspotLocation;

import java.util.List;

import org.xml.sax.Attributes;

public final class HotspotParser implements StartElementListener {
    public final List<HotspotLocation> locations;

    public HotspotParser(List<HotspotLocation> locations) {
        this.locations = locations;
    }

    @Override
    public final void start(Attributes attributes) {
        try {
            this.locations.add(new HotspotLocation(attributes.getValue("id"), Double.parseDouble(attributes.getValue("lat")), Double.parseDouble(attributes.getValue("lng")), Long.parseLong(attributes.getValue("radius"))));
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }

    }
}
