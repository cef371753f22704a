package app.featured.data

import android.util.Pair
import app.events.ContentChangedEvent
import app.rx2.EventBus
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo

class SelectionListener(val owner: DefaultFeaturedContentRepository) :
    HotspotManager.StatusListener {

    override fun accept(t: Pair<SponsorInfo, Boolean>) {
        // Only a sponsor other than the stored one refreshes the featured content.
        if (t.first != owner.sponsorInfo) {
            // Refresh and event posting follow so listeners see the new sponsor.
            owner.sponsorInfo = t.first
            owner.refresh()
            EventBus.instance.post(ContentChangedEvent())
        }
    }
}
