package app.featured.data

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import kotlinx.coroutines.flow.Flow
import app.ui4.Resource

/**
 * Interface to the Featured Publications Repository.
 */
interface FeaturedContentRepository {

    /**
     * Returns the list of featured publications wrapped in a [Resource].
     */
    fun getPublicationsFlow(): Resource<List<FeaturedContent>>

    /**
     * Returns list of featured document content.
     */
    fun getFeaturedPublications(): List<FeaturedContent.Document2>

    /**
     * Returns list of featured document content filtered by provided `NewspaperFilter`.
     */
    fun getPublicationsByFilter(filter: NewspaperFilter): List<FeaturedContent.Document2>

    /**
     * Returns specific content item by its document id.
     */
    fun getPublication(publicationId: Int): FeaturedContent.Document2?

    /**
     * Loads the featured publications list.
     */
    fun load(): Flow<Result<List<FeaturedContent.Publication2>>>

    fun getRecommendedIds(publicationId: Int): Flow<Result<List<Int>>>

    /**
     * Observes changes and invokes `callback` for each of them.
     */
    suspend fun observeChanges(callback: () -> Unit): Flow<Result<Unit>>

    /**
     * Returns nothing; results are expected to surface through the publications flow or observed
     * changes.
     */
    fun refresh()
}
