/*
 * On each boolean, evicts the filter list, catalog and section caches of the shared
 * FilterListCache, each under its own lock. It then refreshes searchText from the thumbnail URLs
 * when a current service is set, and finally updates the download state with the boolean.
 */
package app.publications4

import app.catalog.ui.FilterListCache
import app.api.ImageUrlProvider
import logging.Logger

class SettingsApplier(
    private val owner: PublicationsHubViewModel
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        val cache = FilterListCache.getInstance()
        synchronized(cache.filterListCache) {
            // A failed eviction is logged and does not stop the next cache from being evicted.
            try {
                cache.filterListCache.evictAll()
            } catch (e: Throwable) {
                Logger.logError(e)
            }
        }
        synchronized(cache.catalogCache) {
            try {
                cache.catalogCache.evictAll()
            } catch (e: Throwable) {
                Logger.logError(e)
            }
        }
        synchronized(cache.sectionCache) {
            try {
                cache.sectionCache.evictAll()
            } catch (e: Throwable) {
                Logger.logError(e)
            }
        }
        if (owner.currentService != null) {
            // Waits on the calling thread for the thumbnail URL result.
            owner.searchText = ImageUrlProvider.getThumbnailUrls(owner.currentService).blockingGet()
        }
        owner.updateDownloadState(it)
    }
}
