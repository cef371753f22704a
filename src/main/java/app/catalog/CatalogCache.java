/*
 * Keeps one CatalogUpdater per service ID in a process-wide map and a shared CompositeDisposable.
 * Callers get an updater by going through getOrCreateCatalog or getCatalog.
 */
package app.catalog;

import android.util.LongSparseArray;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

public final class CatalogCache {

    /**
     * Keyed by Service.serviceId, and shared by every caller in the process.
     */
    public static final LongSparseArray<CatalogUpdater> catalogsByServiceId = new LongSparseArray<>();
    public static io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();

    // Returns the cached updater for the service, creating and caching one if needed.
    public static synchronized CatalogUpdater getOrCreateCatalog(Service service, boolean refresh) {
        CatalogUpdater catalogUpdater = null;
        if (service == null) {
            return null;
        }
        // indexOfKey is checked instead of a null result from get, so a stored entry is told apart
        // from an absent key.
        if (catalogsByServiceId.indexOfKey(service.serviceId) >= 0) {
            catalogUpdater = catalogsByServiceId.get(service.serviceId);
            // A cached updater is asked to check for updates with the caller's refresh flag. A new
            // one receives the flag in its constructor instead.
            catalogUpdater.checkUpdate(refresh);
        } else {
            catalogUpdater = new CatalogUpdater(service, refresh);
            catalogsByServiceId.put(service.serviceId, catalogUpdater);
        }
        return catalogUpdater;
    }

    /**
     * Never forces a refresh, so an existing updater runs only its normal update check.
     */
    public static CatalogUpdater getCatalog(Service service) {
        return getOrCreateCatalog(service, false);
    }
}
