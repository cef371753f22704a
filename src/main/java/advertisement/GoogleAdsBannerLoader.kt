/*
 * Requests the banner configuration from the service, collecting units through an
 * AdPlacementParser that is attached to googleAds/banner elements before sending. Request failures
 * are only logged, so the list may be partial or empty, but it is still published grouped by
 * placement and returned.
 */
package advertisement

import app.api.AdPlasticBagApi
import app.api.AdPlacementParser
import app.api.NdRequest
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class GoogleAdsBannerLoader(
    val service: Service,
    val repository: AdsRepository
) : Callable<List<AdUnit>> {
  override fun call(): List<AdUnit> {
    val nd = NdRequest("get-google-ads-banners", false).apply {
      extraXml = AdPlasticBagApi.buildScreenSizeXml()
    }
    val adList = mutableListOf<AdUnit>()
    nd.responseElement
        .getChild("googleAds")
        .getChild("banner")
        .setStartElementListener(AdPlacementParser(adList))
    try {
      nd.sendRequestDefault(service, null)
    } catch (e: Exception) {
      timber.log.Timber.e(e)
    }
    val adsByPlacement = repository.adsByPlacement
    adsByPlacement.onNext(adList.groupBy { it.placement })

    return adList
  }
}
