/*
 * Returns the issue list for a flag. True gives the stored collections at once. False queries the
 * host's catalog with the filter and narrows the result by the filter's mode.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class CollectionSource(val collections: List<Issue>, val host: PublicationsSearchViewModel, val filter: NewspaperFilter) : (Boolean) -> Single<List<Issue>> {
    override fun invoke(value: Boolean): Single<List<Issue>> {
        return if (value) {
            Single.just(collections)
        } else {
            host.catalog.value.queryAsync(filter).map { FilterListMapper(filter)(it) }
        }
    }
}
