/*
 * Dagger factory that builds the featured content repository on each get() call. It asks each of
 * its three providers for a value and passes them to
 * StorageModule.provideFeaturedContentRepository.
 */
package app.di6

import app.config2.AppConfig
import app.featured.source.FeaturedContentRemoteDataSource
import app.settings3.HotspotManager
import app.storage.StorageModule
import dagger.internal.Factory
import javax.inject.Provider

class FeaturedContentFactory(module: StorageModule, featuredContentProvider: Provider<FeaturedContentRemoteDataSource>, appConfigProvider: Provider<AppConfig>, hotspotControllerProvider: Provider<HotspotManager>) : Factory<Any> {
    val module: StorageModule
    val featuredContentProvider: Provider<FeaturedContentRemoteDataSource>
    val appConfigProvider: Provider<AppConfig>
    val hotspotControllerProvider: Provider<HotspotManager>

    init {
        this.module = module
        this.featuredContentProvider = featuredContentProvider
        this.appConfigProvider = appConfigProvider
        this.hotspotControllerProvider = hotspotControllerProvider
    }

    /**
     * Every call resolves all three providers again, so sharing depends on those providers. The
     * result is returned as Any.
     */
    override fun get(): Any {
        return module.provideFeaturedContentRepository(featuredContentProvider.get(), appConfigProvider.get(), hotspotControllerProvider.get())
    }
}
