/*
 * Keeps ad units grouped by placement in a BehaviorSubject that starts as an empty map and is
 * filled by a background load begun at construction; lookups read its current value synchronously.
 */
package advertisement

import android.content.Context
import app.config2.AppConfig
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Single

class AdsRepository(
    val context: Context,
    val appConfig: AppConfig,
    val serviceManager: ServiceManager,
) {

    var tag = javaClass.simpleName
    val adsByPlacement = io.reactivex.subjects.BehaviorSubject.createDefault<Map<AdPlacement, List<AdUnit>>>(emptyMap())

    init {
        // With advertising disabled no load runs, so lookups return null or an empty list.
        if(appConfig.advertisementSettings.enabled) {
            val scheduler = io.reactivex.schedulers.Schedulers.io()
            // Loading and result handling both run on the IO scheduler.
            Single
                .fromCallable(CachedConfigLoader(this))
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .subscribe(ConfigDeliverer(this), ErrorLogger(this))
        }
    }

    fun <T: AdUnit> findAd(placement: AdPlacement, position: AdPosition): T? =
        adsByPlacement.getValue()?.get(placement)?.firstOrNull { it.position == position } as T?

    fun countAds(vararg configs: Pair<AdPlacement, AdPosition>): Int {
        // Counts pairs that resolve to an ad, e.g. (HOME, TOP) present and (HOME, BOTTOM) absent
        // gives 1.
        return configs.count { (placement, position) -> findAd<AdUnit>(placement, position) != null }
    }

    fun <T: AdUnit> getInlineAdsIfExists(placement: AdPlacement): List<T> {
        return adsByPlacement.getValue()?.get(placement)?.filter { it.position == AdPosition.INLINE }?.map { it as T } ?: emptyList()
    }
}
