/*
 * Announces a loaded custom catalog on the event bus while the stream carries on with a list
 * captured earlier.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogEditionCleaner;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.rx2.EventBus;

import java.util.List;

public final class CatalogReloadFunction implements io.reactivex.functions.Function {
    public final CatalogUpdater catalog;
    public final List items;

    public CatalogReloadFunction(CatalogUpdater catalog, List items) {
        this.catalog = catalog;
        this.items = items;
    }

    public final Object apply(Object obj) {
        CatalogUpdater catalogUpdater = catalog;
        List list = items;
        List list2 = (List) obj;
        // The event carries the newly emitted list, but apply returns the items captured in the
        // constructor. Downstream operators therefore see the captured list, not the loaded one.
        EventBus.instance.post(new CatalogEditionCleaner.CustomCatalogLoadedEvent(catalogUpdater, list2));
        return list;
    }
}
