/*
 * Builds a country flag PNG URL from the first reachable service's page image base URL and a pixel
 * size chosen by screen density. The size is 96 at density 3 or more, 64 at density 2 or more, 48
 * above density 1 or on large screens, and 32 otherwise. For example, density 2.5 yields serverUrl
 * + "flags/countries/64/" + isoCode + ".png".
 */
package app.render

import app.api.ImageUrlProvider
import app.catalog.Country
import app.di2.AppComponent2 as AppComponent
import display.DisplayUtils
import io.reactivex.Single

class FlagUrlProvider {
  fun flagUrl(country: Country): Single<String> {
    val service = AppComponent.getInstance().serviceReachability
      .getReachable(true).first()

    return ImageUrlProvider.getPageImageUrls(service)
      .map { serverUrl ->
        val dens = DisplayUtils.density

        val scale =
          if (dens >= 3f) {
            96
          } else if (dens >= 2f) {
            64
          } else if (dens > 1.0f || DisplayUtils.isLargeScreen()) {
            48
          } else {
            32
          }


        val slash = "/"
        serverUrl +
                "flags" + slash +
                "countries" + slash +
                scale + slash +
                country.isoCode + ".png"
      }
  }
}
