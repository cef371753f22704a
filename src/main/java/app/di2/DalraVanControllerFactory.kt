/*
 * Builds a new DefaultDalraVanConfigurationRepository on each get() from the remote data source
 * and the hotspot manager.
 */
package app.di2

import app.data.source.DefaultDalraVanConfigurationRepository
import app.settings3.HotspotManager
import dalravan.DalraVanConfigurationRemoteDataSource
import dagger.internal.Factory

class DalraVanControllerFactory(
    val component: ContextModule,
    val dalraVanRemoteSource: javax.inject.Provider<DalraVanConfigurationRemoteDataSource>,
    val hotspotControllerProvider: javax.inject.Provider<HotspotManager>
) : Factory<DefaultDalraVanConfigurationRepository> {

    override fun get(): DefaultDalraVanConfigurationRepository {
        val dalraVanRemoteSource = this.dalraVanRemoteSource.get()
        val hotspotController = this.hotspotControllerProvider.get()
        // The constructor takes the hotspot manager first and the remote source second, the
        // reverse of the order in which the providers are held.
        return DefaultDalraVanConfigurationRepository(hotspotController, dalraVanRemoteSource)
    }
}
