/*
 * Keeps featured content fetched from a remote source in memory and exposes it as a plain document
 * list, a Resource state and flows. observeChanges fetches once per reset, stores the documents
 * and updates publicationsState, then invokes the callback. load caches the publication list and
 * sponsor info only on success. refresh clears both the state and the cache so that later calls
 * fetch again. Lookups by id and by keyword search only the stored documents.
 */
package app.featured.data

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import app.ui4.Resource
import app.config2.AppConfig
import app.extensions.mapResult
import app.settings3.HotspotManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import remote.FeaturedContentRemoteDataSource
import app.sponsorship.SponsorInfo
import io.reactivex.disposables.CompositeDisposable

class DefaultFeaturedContentRepository(
    private val featuredContentRemoteDataSource: FeaturedContentRemoteDataSource,
    appConfiguration: AppConfig,
    mirovikController: HotspotManager,
    compositeDisposable: CompositeDisposable
) : FeaturedContentRepository {

    @JvmField
    internal var publications: List<FeaturedContent.Document2> = emptyList()

    private var publicationsState: Resource<List<FeaturedContent>> = Resource.EmptyResource()

    /**
     * When this is null the next load() call goes to the remote source. It is set
     * only on success, so a failed fetch is tried again next time.
     */
    private var cachedPublications: List<FeaturedContent.Publication2>? = null

    var sponsorInfo: SponsorInfo? = null

    private val mirovikObserver = SelectionListener(this)

    init {
        if (appConfiguration.featureFlags.mirovikEnabled) {
            // The subscription is made only when the feature flag is on, and it lives in the
            // disposable container that the caller passes in.
            compositeDisposable.add(mirovikController.observeStatus(mirovikObserver))
        }
    }

    override fun getFeaturedPublications(): List<FeaturedContent.Document2> {
        return publications
    }

    override fun getPublicationsFlow(): Resource<List<FeaturedContent>> {
        return publicationsState
    }

    override suspend fun observeChanges(callback: () -> Unit): Flow<Result<Unit>> {
        // Only load once until the state is reset
        if (publicationsState !is Resource.EmptyResource) return flowOf(Result.success(Unit))
        // Setting the loading state before the fetch makes any call during the fetch return
        // success at once, without starting a second request.
        publicationsState = publicationsState.copyLoading()

        return featuredContentRemoteDataSource.fetchPublications()
            .mapResult { contents ->
                publications = contents.filterIsInstance<FeaturedContent.Document2>()
                contents
            }
            .onEach { result ->
                val contents = result.getOrNull()
                publicationsState = if (contents != null) {
                    publicationsState.copySuccess(contents)
                } else {
                    // An error state is not EmptyResource, so observeChanges does not retry a
                    // failed fetch until refresh() resets the state.
                    publicationsState.copyError(result.exceptionOrNull()?.message ?: "", false)
                }
                callback()
            }
            .map { Result.success(Unit) }
    }

    override fun refresh() {
        publicationsState = Resource.EmptyResource()
        cachedPublications = null
    }

    override fun getPublication(publicationId: Int) = publications
        .find { it.id == publicationId }

    override fun getRecommendedIds(publicationId: Int) =
        featuredContentRemoteDataSource.fetchRecommendedIds(publicationId)
            .mapResult { ids -> ids.filterNotNull() }

    override fun load(): Flow<Result<List<FeaturedContent.Publication2>>> {
        val cached = cachedPublications
        if (cached != null) {
            return flowOf(Result.success(cached))
        }
        return featuredContentRemoteDataSource.fetchPublicationsList()
            .onEach { result -> result.onSuccess { sponsorInfo = it.sponsorInfo } }
            .mapResult { it.publications }
            .onEach { result -> result.onSuccess { cachedPublications = it } }
    }

    override fun getPublicationsByFilter(filter: NewspaperFilter): List<FeaturedContent.Document2> {
        val keyword = filter.filterKeyword
        return if (keyword != null) {
            // The match is a case-insensitive substring search. A null keyword gives an empty
            // list, not all the documents.
            publications.filter { it.title.contains(keyword, true) }
        } else {
            emptyList()
        }
    }

}
