/*
 * Makes sure a catalog updater exists for the service in each emitted ServicePair, and discards
 * the updater it gets back.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.events.ServicePair;

public final class CollectionsConsumer implements io.reactivex.functions.Consumer {
    public static final CollectionsConsumer INSTANCE = new CollectionsConsumer();

    public final void accept(Object obj) {
        ServicePair servicePair = (ServicePair) obj;
        Service service = servicePair.getService();
        // Creates and caches an updater on first sight of the service. Later calls only run its
        // non-forced update check.
        CatalogCache.getCatalog(service);
    }
}
