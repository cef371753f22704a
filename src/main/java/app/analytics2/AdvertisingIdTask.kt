/*
 * Looks up the advertising id info for owner.appContext and hands it to owner.braze; lookup
 * failures propagate out of call.
 */
package app.analytics2

import advertising.AdvertisingIds
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import java.io.IOException
import java.util.concurrent.Callable

internal class AdvertisingIdTask(private val owner: BrazeAnalytics) : Callable<Unit> {
    @Throws(GooglePlayServicesNotAvailableException::class, IOException::class)
    override fun call() {
        val info = AdvertisingIds.getAdvertisingIdInfo(owner.appContext)
        // A null id is sent as an empty string, together with the limit-ad-tracking flag.
        owner.braze.setGoogleAdvertisingId(info.id ?: "", info.isLimitAdTrackingEnabled)
    }
}
