/*
 * Rebuilds the ad configuration from the private app file named by repository.tag, the same file
 * that ConfigWriter fills. It reads the whole file and walks the config array, choosing a unit
 * type for each entry from its position and placement. It then groups the units by placement.
 * Nothing is published here, and the map is only returned from call.
 */
package advertisement

import com.google.gson.JsonParser
import java.util.concurrent.Callable
import zip.StreamUtils

class CachedConfigLoader(val repository: AdsRepository) : Callable<Map<AdPlacement, List<AdUnit>>> {
  override fun call(): Map<AdPlacement, List<AdUnit>> {
    val adList = mutableListOf<AdUnit>()
    // The file must already exist, and any failure to read or parse it propagates out of call.
    val json = JsonParser.parseString(StreamUtils.readAll(repository.context.openFileInput(repository.tag)).toString())
    json.asJsonObject["config"].asJsonArray.forEach { banner ->
      val banner = banner.asJsonObject
      val placement = AdPlacement.fromPlacement(banner["placement"].asString)
      // Entries without a position are interstitials
      val position = if (banner.has("position")) {
        AdPosition.fromPosition(banner["position"].asString)
      } else {
        AdPosition.INTERSTITIAL
      }
      // Inline units are chosen for any placement. Interstitial fields are read only for ARTICLE,
      // so an interstitial under another placement becomes a StandardAdUnit that keeps position
      // INTERSTITIAL.
      val adUnit = if (position == AdPosition.INLINE) {
        val unitId = banner["unitId"].asString
        val inlinePosition = banner["inlinePosition"].asInt
        AdUnit.InlineAdUnit(unitId, placement, position, inlinePosition)
      } else if (position == AdPosition.INTERSTITIAL && placement == AdPlacement.ARTICLE) {
        val unitId = banner["unitId"].asString
        val interstitialFirst = banner["interstitialFirst"].asInt
        val interstitialBetween = banner["interstitialBetween"].asInt
        val interstitialPerSession = banner["interstitialPerSession"].asInt
        // For example, "300x250,320x50" becomes [(300, 250), (320, 50)].
        val interstitialSizes = banner["interstitialSizes"].asString
            .split(',')
            .map {
              val dimensions = it.split('x')
              val width = dimensions[0].toInt()
              val height = dimensions[1].toInt()
              width to height
            }
        AdUnit.InterstitialAdUnit(
            unitId = unitId,
            placement = placement,
            position = position,
            interstitialFirst = interstitialFirst,
            interstitialBetween = interstitialBetween,
            interstitialPerSession = interstitialPerSession,
            interstitialSizes = interstitialSizes
        )
      } else {
        val unitId = banner["unitId"].asString
        AdUnit.StandardAdUnit(unitId, placement, position)
      }
      adList.add(adUnit)
    }
    // Grouping keeps the file order within each list, and placements with no entries do not appear
    // in the map.
    return adList.groupBy { it.placement }
  }
}
