/*
 * Turns each start element it is registered on into one ad unit and appends it to the list given
 * at construction, so the caller reads that shared list once parsing ends. The position attribute
 * picks the unit kind: inline units also carry a numeric slot, interstitial units on articles
 * carry frequency caps and sizes, and every other combination becomes a standard unit.
 */
package app.api

import advertisement.AdPlacement
import advertisement.AdPosition
import advertisement.AdUnit
import android.sax.StartElementListener
import org.xml.sax.Attributes

class AdPlacementParser (private val adUnits: MutableList<AdUnit>) : StartElementListener {
    override fun start(attributes: Attributes) {
        val placement = AdPlacement.fromPlacement(attributes.getValue("placement"))
        val position = AdPosition.fromPosition(attributes.getValue("position"))
        val adSettings : AdUnit
        if (position == AdPosition.INLINE) {
           adSettings = AdUnit.InlineAdUnit(
                attributes.getValue("unitId"),
                placement,
                position,
               attributes.getValue("inlinePosition").toInt()
            )
        } else if (position == AdPosition.INTERSTITIAL && placement == AdPlacement.ARTICLE) {
            adSettings = AdUnit.InterstitialAdUnit(
                attributes.getValue("unitId"),
                placement,
                position,
                attributes.getValue("interstitialFirst").toInt(),
                attributes.getValue("interstitialBetween").toInt(),
                attributes.getValue("interstitialPerSession").toInt(),
                attributes.getValue("interstitialSizes")!!.split(',').map {
                    // Each comma-separated entry is WIDTHxHEIGHT, so "300x250,320x480" becomes
                    // [(300, 250), (320, 480)]; an entry without an 'x' throws on s[1].
                    it.split('x').let {s -> s[0].toInt() to s[1].toInt()}
                }
            )
        } else {
            adSettings = AdUnit.StandardAdUnit(
                attributes.getValue("unitId"),
                placement,
                position
            )
        }
        adUnits.add(adSettings)
    }
}
