/*
 * Consumer pair for service flag changes. ON_SUCCESS, kind 0, resets the cached catalog of the
 * changed service and asks for it again. ON_ERROR, kind 1, only logs the throwable.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.events.CatalogRequest;
import app.events.ServiceFlagChanged;
import app.rx2.EventBus;

public final class ServiceResultConsumer implements io.reactivex.functions.Consumer {
    public static final ServiceResultConsumer ON_ERROR = new ServiceResultConsumer(1);

    public static final ServiceResultConsumer ON_SUCCESS = new ServiceResultConsumer(0);

    public ServiceResultConsumer(int i) {
        this.kind = i;
    }

    public final int kind;

    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                Service service = ((ServiceFlagChanged) obj).getService();
                // If no updater is cached yet, one is created first, so there is always an updater
                // to clear and send in the request.
                CatalogUpdater catalogUpdater = CatalogCache.getOrCreateCatalog(service, false);
                catalogUpdater.clear();
                // Removing the entry after clear() means the next CatalogCache lookup builds a new
                // updater instead of reusing the cleared one.
                CatalogCache.catalogsByServiceId.remove(service.serviceId);
                // The request carries the cleared updater object, not a new one.
                EventBus.instance.post(new CatalogRequest(catalogUpdater));
                return;
            default:
                timber.log.Timber.e((Throwable) obj);
                return;
        }
    }
}
