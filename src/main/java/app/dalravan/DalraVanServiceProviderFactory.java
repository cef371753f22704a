/*
 * The two providers are kept as given and read only inside get, so whether sources share a
 * repository or hotspot manager depends on what each provider supplies.
 */
package app.dalravan;

import app.data.source.CatalogDataSource;
import app.settings3.HotspotManager;

/**
 * Builds a new DalraVanHotSpotSource on every get from the configuration repository and the
 * hotspot manager providers.
 */
public final class DalraVanServiceProviderFactory implements dagger.internal.Factory<DalraVanHotSpotSource> {
    /**
     * The wildcard lets a provider of any CatalogDataSource subtype be passed.
     */
    public final javax.inject.Provider<? extends CatalogDataSource> repositoryProvider;
    public final javax.inject.Provider<HotspotManager> hotspotProvider;

    public DalraVanServiceProviderFactory(javax.inject.Provider<? extends CatalogDataSource> repositoryProvider, javax.inject.Provider<HotspotManager> hotspotProvider) {
        this.repositoryProvider = repositoryProvider;
        this.hotspotProvider = hotspotProvider;
    }

    @Override
    public DalraVanHotSpotSource get() {
        return new DalraVanHotSpotSource(this.repositoryProvider.get(), this.hotspotProvider.get());
    }
}
