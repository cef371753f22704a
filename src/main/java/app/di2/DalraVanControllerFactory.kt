package app.di2

import app.data.source.DefaultDalraVanConfigurationRepository
import app.settings3.HotspotManager
import dalravan.DalraVanConfigurationRemoteDataSource
import dagger.internal.Factory

class DalraVanControllerFactory(
    val component: ContextModule,
    val dalraVanRemoteSource: vu.a_2<DalraVanConfigurationRemoteDataSource>,
    val hotspotControllerProvider: vu.a_2<HotspotManager>
) : Factory<DefaultDalraVanConfigurationRepository> {

    override fun get(): DefaultDalraVanConfigurationRepository {
        // Both providers are resolved on every call, so each get yields a new repository.
        val dalraVanRemoteSource = this.dalraVanRemoteSource.get()
        val hotspotController = this.hotspotControllerProvider.get()
        // Argument order differs from the fields: the hotspot manager comes first.
        return DefaultDalraVanConfigurationRepository(hotspotController, dalraVanRemoteSource)
    }
}
