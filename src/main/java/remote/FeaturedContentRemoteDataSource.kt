package remote

import app.api.OnlineTokenProvider
import app.download2.OfflineResourceType
import app.sponsorship.SponsorInfo
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response
import services.ServiceProvider

/**
 * Featured content from the online-view API: the hot-spot featured items, the featured
 * publications list with its sponsor, and the publications recommended for one publication.
 */
class FeaturedContentRemoteDataSource(
    val featuredContentServices: ServiceProvider,
    val onlineServicesAccessTokenProvider: OnlineTokenProvider
) {
    private fun buildServiceUrl(service: String) = OfflineResourceType.onlineViewResource.resolveBaseUrl(app.di2.AppComponent2.getInstance().serviceManager.currentService) + service

    /**
     * Documents are kept only if they offer at least one PDF format; other items are always kept.
     */
    fun fetchPublications(): Flow<Result<List<FeaturedContent>>> = flow {
        emit(runCatching {
            body(featuredContentServices.fetchFeaturedItems(buildServiceUrl("featured/items"), onlineServicesAccessTokenProvider.getOnlineToken2()))
                .items.orEmpty()
                .filter { item -> item.document?.formats?.any { it.contentType.equals("application/pdf", true) } ?: true }
                .map { it.toDomain() }
        })
    }

    /** Ids in response order; an item without a publication id gives null. */
    fun fetchRecommendedIds(publicationId: Int): Flow<Result<List<Int?>>> = flow {
        emit(runCatching {
            body(featuredContentServices.fetchFeaturedItems(buildServiceUrl("featured/publications/$publicationId/recommended"), onlineServicesAccessTokenProvider.getOnlineToken2()))
                .items.orEmpty().map { it.publication?.id }
        })
    }

    fun fetchPublicationsList(): Flow<Result<FeaturedPublicationsList>> = flow {
        emit(runCatching {
            body(featuredContentServices.fetchFeaturedPublications(buildServiceUrl("featured/publications"), onlineServicesAccessTokenProvider.getOnlineToken2()))
        })
    }

    // A failed HTTP status becomes a failed result.
    private fun <T> body(response: Response<T>): T =
        response.body() ?: throw retrofit2.HttpException(response)
}

/** One featured entry: a document or a publication, whichever the server sent. */
class FeaturedItemDto(
    @SerializedName("publication") val publication: FeaturedContent.Publication2?,
    @SerializedName("document") val document: FeaturedDocumentDto?
) {
    fun toDomain(): FeaturedContent = document?.toDomain() ?: publication ?: FeaturedContent.Empty
}

class FeaturedItemsDto(@SerializedName("items") val items: List<FeaturedItemDto>?)

/** The featured publications and the sponsor of the current hot spot, null outside one. */
class FeaturedPublicationsList(
    @SerializedName("sponsorInfo") val sponsorInfo: SponsorInfo?,
    @SerializedName("items") private val items: List<FeaturedContent.Publication2>?
) {
    val publications: List<FeaturedContent.Publication2> get() = items.orEmpty()
}
