/*
 * Fills catalog bundles with top-rated issues from one service. The loader acts as a function. It
 * keeps only the bundles whose code is in bundleIds. For each kept bundle it builds a newspaper
 * filter sorted by rate and set to the given service, then runs it through the app settings'
 * queryNewspapers. The result is trimmed and appended to that bundle's items.
 */
package com.evsanor.pressreader.android.core.catalog.bundles

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import app.di2.AppComponent2

class BundleRateLoader(private val bundleIds: List<String>, private val service: Service) :
    (List<Bundle>) -> List<Bundle> {

    override fun invoke(root: List<Bundle>): List<Bundle> {
        // The result keeps root's order. also returns that same filtered list after its bundles'
        // items were changed in place, so the caller sees the appended issues.
        return root.filter { bundleIds.contains(it.code) }.also {
            it.forEach { bundle ->
                if (bundle.isAllBundle) {
                    // Only magazine and newspaper bundles get a category filter
                    when (bundle.category) {
                        Bundle.ProductCategory.Magazine -> NewspaperFilters.forMagazines(NewspaperFilter.SortOrder.Rate)
                        Bundle.ProductCategory.Newspaper -> NewspaperFilters.forNewspapers(NewspaperFilter.SortOrder.Rate)
                        else -> null
                    }?.also { filter ->
                        filter.setSingleService(service)
                        // Issues pass through limitIssues with argument 3, and at most the first
                        // 15 are appended. An all-bundle of any other category gets a null filter
                        // and adds nothing.
                        AppComponent2.getInstance().settings.queryNewspapers(filter, null).let { issues ->
                            NewspaperFilters.limitIssues(issues, null, 3).let { limitedIssues ->
                                bundle.items.addAll(limitedIssues.take(15))
                            }
                        }
                    }
                } else if (bundle.cidList.isNotEmpty()) {
                    // Bundles that are not all-bundles are matched by their cid list instead of a
                    // category. A bundle with an empty cid list is left untouched.
                    NewspaperFilters
                        .createDefault().apply {
                            sort = NewspaperFilter.SortOrder.Rate
                            setSingleService(service)
                            cidList = bundle.cidList
                        }.let {
                            AppComponent2.getInstance().settings.queryNewspapers(it, null).let { issues ->
                                NewspaperFilters.limitIssues(issues, null, 3).let { limitedIssues ->
                                    bundle.items.addAll(limitedIssues.take(15))
                                }
                            }
                        }
                }
            }
        }
    }
}
