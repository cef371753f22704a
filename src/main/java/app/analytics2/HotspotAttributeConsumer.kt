/*
 * Copies the sponsor info from each hotspot status pair onto the current user's HotspotID and
 * HotspotCategory custom attributes. The Boolean half of the pair is ignored, and nothing is
 * written when there is no current user.
 */
package app.analytics2

import android.util.Pair
import app.settings3.HotspotManager
import app.sponsorship.SponsorInfo

internal class HotspotAttributeConsumer(private val owner: BrazeAnalytics) :
    HotspotManager.StatusListener {
    override fun accept(value: Pair<SponsorInfo, Boolean>?) {
        val status = (value as Pair<*, *>).first as SponsorInfo
        val user = owner.braze.currentUser
        if (user != null) {
            // A null or empty mirovikId or mirovikIndustry is stored as the string "0", for
            // example an empty industry gives HotspotCategory "0".
            val hotspotId = if (status.mirovikId != null && !status.mirovikId!!.isEmpty())
                status.mirovikId
            else
                "0"
            val category = if (status.mirovikIndustry != null && !status.mirovikIndustry!!.isEmpty())
                status.mirovikIndustry
            else
                "0"
            user.setCustomUserAttribute("HotspotID", hotspotId!!)
            user.setCustomUserAttribute("HotspotCategory", category!!)
        }
    }
}
