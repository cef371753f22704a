/*
 * Models the ad units of the cached configuration, one subclass per kind, and turns each unit back
 * into the JSON that CachedConfigLoader reads. Every subclass writes unitId and placement.
 * Standard and inline units also write position, inline units add inlinePosition, and interstitial
 * units add their counters and sizes but no position. toString returns that JSON as text.
 */
package advertisement

import com.google.gson.JsonObject

sealed class AdUnit(
    val unitId: String,
    val placement: AdPlacement,
    val position: AdPosition
) {

  /**
   * The base class writes an empty object, and each subclass replaces this with its own fields.
   */
  open fun toJson(): JsonObject {
    return JsonObject()
  }

  class StandardAdUnit(
      unitId: String,
      placement: AdPlacement,
      position: AdPosition
  ) : AdUnit(unitId, placement, position) {

    override fun toJson(): JsonObject {
      return JsonObject().apply {
        addProperty("unitId", unitId)
        addProperty("placement", placement.placement)
        addProperty("position", position.position)
      }
    }
  }

  class InlineAdUnit(
      unitId: String,
      placement: AdPlacement,
      position: AdPosition,
      val inlinePosition: Int,
  ) : AdUnit(unitId, placement, position) {

    override fun toJson(): JsonObject {
      return JsonObject().apply {
        addProperty("unitId", unitId)
        addProperty("placement", placement.placement)
        addProperty("position", position.position)
        addProperty("inlinePosition", inlinePosition)
      }
    }
  }

  class InterstitialAdUnit(
      unitId: String,
      placement: AdPlacement,
      position: AdPosition,
      val interstitialFirst: Int,
      val interstitialBetween: Int,
      val interstitialPerSession: Int,
      val interstitialSizes: List<Pair<Int, Int>>
  ) : AdUnit(unitId, placement, position) {

    /**
     * Position is not written here, so when the file is loaded again the missing key makes
     * CachedConfigLoader treat the entry as INTERSTITIAL.
     */
    override fun toJson(): JsonObject {
      return JsonObject().apply {
        addProperty("unitId", unitId)
        addProperty("placement", placement.placement)
        addProperty("interstitialFirst", interstitialFirst)
        addProperty("interstitialBetween", interstitialBetween)
        addProperty("interstitialPerSession", interstitialPerSession)
        // The sizes become one string: for example [(300, 250), (320, 50)] gives "300x250,320x50",
        // which is the format the loader splits on commas and on x.
        addProperty("interstitialSizes", interstitialSizes.joinToString(",") { "${it.first}x${it.second}" })
      }
    }
  }

  final override fun toString(): String {
    return toJson().toString()
  }
}
