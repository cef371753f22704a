/*
 * Serves two dependency bindings from one Provider class. The constructor that runs fixes the
 * mode, and get builds the matching object on each call from the stored javax.inject providers.
 */
package dalravan

import android.content.Context
import app.api.OnlineTokenProvider
import app.garmelor.DalraVanApi
import app.config2.AppConfig
import app.di2.ContextModule2
import app.network.executor.ServerSelector
import com.evsanor.gazette.android.R
import dagger.internal.Provider
// Mode 0 builds the remote data source, mode 1 the shared server selector.
class DalraVanDependencyProvider : Provider<Any> {
    val mode: Int
    val dependency: Any
    val provider: javax.inject.Provider<*>

    /**
     * Overload resolution picks this constructor by its ContextModule2 first parameter. The module
     * goes into dependency, but get in mode 1 reads only provider.
     */
    constructor(module: ContextModule2, contextProvider: javax.inject.Provider<*>) {
        mode = 1
        dependency = module
        provider = contextProvider
    }

    override fun get(): Any {
        return when (mode) {
            0 -> {
                val services = provider.get() as DalraVanApi
                // In mode 0, dependency holds the token provider's Provider, so it is cast and
                // called here.
                val accessTokenProvider = (dependency as javax.inject.Provider<*>).get() as OnlineTokenProvider
                DalraVanConfigurationRemoteDataSource(services, accessTokenProvider)
            }
            else -> {
                val context = provider.get() as Context
                // Mode 1 reads the production server path and the app's private preferences file
                // before asking ServerSelector for its instance.
                val productionUrl = context.getString(R.string.server_path)
                val sharedPreferences = context.getSharedPreferences(
                    AppConfig.Storage.preferencesName(),
                    Context.MODE_PRIVATE
                )
                ServerSelector.getInstance(productionUrl, sharedPreferences)
            }
        }
    }

    constructor(servicesProvider: javax.inject.Provider<*>, accessTokenProviderProvider: javax.inject.Provider<*>) {
        // Services go into provider and the token provider into dependency, because get in mode 0
        // reads them from those fields.
        mode = 0
        provider = servicesProvider
        dependency = accessTokenProviderProvider
    }
}
