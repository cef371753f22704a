/*
 * Dagger provider that builds a new object on every get() from the value of one upstream provider.
 * Kind 0 yields a NightEditionCatalog built from NightEditionStorage. Any other kind yields a
 * PurchaseSender built from PushClient.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.NightEditionCatalog;
import com.evsanor.pressreader.android.core.catalog.NightEditionStorage;

import app.billing2.PurchaseSender;
import app.network.executor.PushClient;

public final class CatalogFactoryProvider implements dagger.internal.Provider {
    public final javax.inject.Provider provider;

    public final int kind;

    public CatalogFactoryProvider(javax.inject.Provider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    public final Object get() {
        switch (kind) {
            case 0:
                // provider.get() is called on each get(), so each result receives whatever
                // instance the upstream provider returns at that moment.
                return new NightEditionCatalog((NightEditionStorage) provider.get());
            default:
                return new PurchaseSender((PushClient) provider.get());
        }
    }
}
