/*
 * Callable that, only while the service's catalog is not yet loaded, fills the loaded bundles with
 * catalog issues by querying the newspaper catalog once for all their cids. Bundles are changed in
 * place: each found issue is appended to the bundle's issues and its date, title and details are
 * copied onto the matching newspaper info. The result is true only on that path and only when the
 * cid map ends up non-empty.
 */
package app.bundles

import app.catalog.CatalogCache
import app.di2.AppComponent2 as ServiceLocator
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import java.util.Objects
import java.util.concurrent.Callable

internal class CidResolveTask(
    private val service: Service,
    private val owner: BundlesViewModel,
    private val loadedBundles: List<Bundle>,
): Callable<Boolean> {
    override fun call(): Boolean {
        // With the catalog already loaded, nothing is resolved and the call returns false.
        if (!CatalogCache.getOrCreateCatalog(service, false).isLoaded) {
            Objects.requireNonNull(owner)
            // Every cid of the loaded bundles, later mapped to its catalog entry
            val map = LinkedHashMap<String, Issue?>()
            for (bundle in loadedBundles) {
                for (cid in bundle.cids) {
                    map[cid] = null
                }
            }
            val filter = NewspaperFilters.createDefault()
            filter.setService(service)
            filter.setCids(map.keys.toList())
            val issues = ServiceLocator.getInstance().newspaperCatalog.filter(filter, null)
            for (issue in issues) {
                map[issue.cid] = issue
            }
            for (bundle in loadedBundles) {
                for (info in bundle.newspaperInfos) {
                    val issue = map[info.cid]
                    if (issue != null) {
                        bundle.issues.add(issue)
                        // Date and title keep their previous values when the issue has none, while
                        // details are always overwritten.
                        issue.issueDate?.let { info.issueDate = it }
                        issue.title?.let { info.title = it }
                        info.details = issue.details
                    }
                }
            }
            // True means cids were gathered, not that issues were found: bundles with cids [a, b]
            // and [b] return true even if the catalog finds nothing.
            if (map.isNotEmpty()) {
                return true
            }
        }
        return false
    }
}
