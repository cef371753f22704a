/*
 * Gets the API client, typed as RetrofitServiceHolder, and asks it to create an implementation of
 * the ServiceProvider interface.
 */
package app.di2

import app.di4.GazetteApiClient
import app.di4.RetrofitServiceHolder
import dagger.internal.Factory
import services.ServiceProvider

class ServiceProviderFactory(
    val component: ContextModule,
    val apiClientProvider: javax.inject.Provider<GazetteApiClient>
) : Factory<ServiceProvider> {

    override fun get(): ServiceProvider {
        val retrofitServiceFactory: RetrofitServiceHolder = this.apiClientProvider.get()
        return retrofitServiceFactory.createService(ServiceProvider::class.java)
    }
}
