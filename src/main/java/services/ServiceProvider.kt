package services

import remote.FeaturedItemsDto
import remote.FeaturedPublicationsList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit calls of the featured-content endpoints of the online-view API; the full URL comes from
 * the caller and the token is sent as a query parameter.
 */
interface ServiceProvider {

    @GET
    suspend fun fetchFeaturedItems(@Url url: String, @Query("accessToken") accessToken: String): Response<FeaturedItemsDto>

    @GET
    suspend fun fetchFeaturedPublications(@Url url: String, @Query("accessToken") accessToken: String): Response<FeaturedPublicationsList>
}
