/*
 * Turns an is-empty flag into the issues to show. When the catalog is empty, it returns the cached
 * issues at once. Otherwise it loads subscription status and categories and builds section
 * filters.
 */
package app.catalog3

import app.api.SubscriptionQueries
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class CatalogEmptyMapper(private val cachedIssues: List<Issue>, private val service: Service, private val loader: CatalogLoader) :
    Function1<Boolean, Single<List<Issue>>> {
    override fun invoke(isCatalogEmpty: Boolean): Single<List<Issue>> {
        return if (isCatalogEmpty) {
            Single.just<List<Issue>>(cachedIssues)
        } else {
            // The subscription status value is ignored by the flatMap. It only has to finish
            // before the category list is loaded on the IO scheduler.
            SubscriptionQueries.fetchSubscriptionStatusAsync(this.service)
                .flatMap { Single.fromCallable(CategoryListCallable.INSTANCE) }.cache().subscribeOn(Schedulers.io())
                .flatMap(SectionFilterBuilder(this.service, this.loader)::invoke)
        }
    }
}
