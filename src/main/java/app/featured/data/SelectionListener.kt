package app.featured.data

import android.util.Pair
import app.events.ContentChangedEvent
import app.rx2.EventBus
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo

class SelectionListener(val owner: DefaultFeaturedContentRepository) :
    HotspotManager.StatusListener {

    override fun accept(t: Any?) {
        val pair = t as Pair<*, *>
        // Compares the whole pair against the stored SponsorInfo, not pair.first.
        if (t != owner.sponsorInfo) {
            // Refresh and event posting follow so listeners see the new sponsor.
            owner.sponsorInfo = pair.first as SponsorInfo?
            owner.refresh()
            EventBus.post(ContentChangedEvent())
        }
    }
}
