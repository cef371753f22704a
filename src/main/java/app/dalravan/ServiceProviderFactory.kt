/*
 * Serves two dependency bindings from one Provider class, and the constructor used decides which
 * one get() builds. The fields are shared across both kinds. For kind 0, source holds the
 * HotspotManager provider and provider holds the CatalogDataSource provider. For kind 1, source
 * holds the ServiceModule and provider holds the GazetteApiClient provider.
 */
package app.dalravan

import app.data.source.CatalogDataSource
import app.di4.GazetteApiClient
import app.settings3.HotspotManager
import java.util.Objects
import dagger.internal.Provider
import modules.ServiceModule
import services.GazetteService
class ServiceProviderFactory : Provider<Any> {
    // 0: builds DalraVanHotSpotSource, 1: provides GazetteService from the module
    private val kind: Int
    private val source: Any
    private val provider: javax.inject.Provider<*>

    constructor(repositoryProvider: javax.inject.Provider<*>, mirovikControllerProvider: javax.inject.Provider<*>) {
        this.kind = 0
        this.provider = repositoryProvider
        this.source = mirovikControllerProvider
    }

    constructor(module: ServiceModule, apiClientProvider: javax.inject.Provider<*>) {
        this.kind = 1
        this.source = module
        this.provider = apiClientProvider
    }

    override fun get(): Any {
        return when (kind) {
            0 -> {
                // Each call builds a new instance. The providers are untyped, so one that yields
                // the wrong type fails here with ClassCastException.
                DalraVanHotSpotSource(
                    provider.get() as CatalogDataSource,
                    (source as javax.inject.Provider<*>).get() as HotspotManager
                )
            }
            else -> {
                val module = source as ServiceModule
                val apiClient = provider.get() as GazetteApiClient
                Objects.requireNonNull(module)
                // Throws NullPointerException with this message if createService returns null;
                // otherwise that service is the value get() returns.
                Objects.requireNonNull(
                    apiClient.createService(GazetteService::class.java),
                    "Cannot return null from a non-@Nullable @Provides method"
                )
            }
        }
    }
}
