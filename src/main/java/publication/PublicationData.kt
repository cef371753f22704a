/*
 * Holds the mutable state for a publication screen, with defaults of no thumbnail, the default
 * newspaper filter and empty collections.
 */
package publication

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem

data class PublicationData(
    var isSingleTitle: Boolean = false,
    var thumbnailUrl: String? = null,
    var filter: NewspaperFilter = NewspaperFilters.createDefault(),
    var newspapers: List<HubItem.Newspaper> = emptyList(),
    var issues: List<HubItem.Newspaper> = emptyList(),
    var latestIssues: HashMap<String, List<HubItem.Newspaper>> = HashMap()
) {

    /**
     * Assigns every field from the source, so both objects share the same lists, filter and
     * latestIssues map afterwards.
     */
    fun copyFrom(data: PublicationData) {
        isSingleTitle = data.isSingleTitle
        thumbnailUrl = data.thumbnailUrl
        filter = data.filter
        newspapers = data.newspapers
        issues = data.issues
        latestIssues = data.latestIssues
    }

    companion object {
        /**
         * A single shared mutable instance; changing it changes what every user of DEFAULT sees.
         */
        val DEFAULT = PublicationData()
    }
}
