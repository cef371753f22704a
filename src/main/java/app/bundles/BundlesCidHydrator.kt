package app.bundles

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.catalog.bundles.BundleRateLoader
import java.util.concurrent.Callable

/**
 * Fills each bundle's titles from the service's stored catalog, as the payment screen does; true
 * when any bundle now has titles to show.
 */
class BundlesCidHydrator(private val service: Service, private val bundles: List<Bundle>) : Callable<Boolean> {
    override fun call(): Boolean {
        BundleRateLoader(bundles.map { it.code }, service)(bundles)
        return bundles.any { it.items.isNotEmpty() }
    }
}
