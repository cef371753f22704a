package app.dalravan

import app.data.source.CatalogDataSource
import app.di4.GazetteApiClient
import app.settings3.HotspotManager
import java.util.Objects
import jt.d_2
import modules.ServiceModule
import services.GazetteService
import vu.a_2

class ServiceProviderFactory : d_2<Any> {
    // 0: builds DalraVanHotSpotSource, 1: provides GazetteService from the module
    private val kind: Int
    private val source: Any
    private val provider: a_2<*>

    constructor(repositoryProvider: a_2<*>, mirovikControllerProvider: a_2<*>) {
        this.kind = 0
        this.provider = repositoryProvider
        this.source = mirovikControllerProvider
    }

    constructor(module: ServiceModule, apiClientProvider: a_2<*>) {
        this.kind = 1
        this.source = module
        this.provider = apiClientProvider
    }

    override fun get(): Any {
        return when (kind) {
            0 -> {
                DalraVanHotSpotSource(
                    provider.get() as CatalogDataSource,
                    (source as a_2<*>).get() as HotspotManager
                )
            }
            else -> {
                val module = source as ServiceModule
                val apiClient = provider.get() as GazetteApiClient
                Objects.requireNonNull(module)
                Objects.requireNonNull(
                    apiClient.createService(GazetteService::class.java),
                    "Cannot return null from a non-@Nullable @Provides method"
                )
            }
        }
    }
}
