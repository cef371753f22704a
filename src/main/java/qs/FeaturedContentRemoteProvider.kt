package qs

import app.api.OnlineTokenProvider
import dagger.internal.Factory
import remote.FeaturedContentRemoteDataSource
import services.ServiceProvider

/**
 * Builds a new featured-content remote data source on each get(), from the Retrofit service and the
 * online token provider.
 */
class FeaturedContentRemoteProvider(
    val servicesProvider: javax.inject.Provider<*>,
    val accessTokenProvider: javax.inject.Provider<*>
) : Factory<FeaturedContentRemoteDataSource> {

    override fun get() = FeaturedContentRemoteDataSource(servicesProvider.get() as ServiceProvider, accessTokenProvider.get() as OnlineTokenProvider)
}
