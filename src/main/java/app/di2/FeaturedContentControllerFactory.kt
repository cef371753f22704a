/*
 * Builds a new DefaultFeaturedContentRepository on each get() from the remote data source,
 * AppConfig and the hotspot manager.
 */
package app.di2

import app.config2.AppConfig
import app.featured.data.DefaultFeaturedContentRepository
import app.settings3.HotspotManager
import dagger.internal.Factory
import remote.FeaturedContentRemoteDataSource

class FeaturedContentControllerFactory(
    val component: ContextModule,
    val featuredRemoteSource: javax.inject.Provider<FeaturedContentRemoteDataSource>,
    val appConfigurationProvider: javax.inject.Provider<AppConfig>,
    val hotspotControllerProvider: javax.inject.Provider<HotspotManager>
) : Factory<DefaultFeaturedContentRepository> {

    override fun get(): DefaultFeaturedContentRepository {
        val featuredRemoteSource = this.featuredRemoteSource.get()
        val appConfiguration = this.appConfigurationProvider.get()
        val hotspotController = this.hotspotControllerProvider.get()
        // Each repository receives its own new CompositeDisposable, so repositories built here
        // never share one disposable container.
        return DefaultFeaturedContentRepository(
            featuredRemoteSource, appConfiguration, hotspotController, io.reactivex.disposables.CompositeDisposable()
        )
    }
}
