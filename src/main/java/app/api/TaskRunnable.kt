/*
 * Runs one of three jobs as an RxJava Action, with the flag selecting how data is cast and used;
 * data of the wrong type throws ClassCastException.
 */
package app.api

import app.di2.AppComponent2
import app.catalog.CatalogCache
import app.home.HubViewModel
import app.library2.LibraryItem
import com.evsanor.pressreader.android.ui.OrderViewModel
import io.reactivex.functions.Action

class TaskRunnable(private val data: Any?, private val flag: Int) : Action {
    override fun run() {
        when(flag) {
            0 -> (data as LibraryItem?)?.run { this.articleIndex?.fetchPageSets() }
            1 -> {
                val viewModel = data as HubViewModel
                val service = AppComponent2.getInstance().serviceManager.getDefault()
                service?.let {
                    CatalogCache.getCatalog(it)
                    // blockingGet waits on the calling thread until the thumbnail lookup finishes,
                    // then stores the chosen URL.
                    viewModel.sectionTitle = ImageUrlProvider.getThumbnailUrls(it).blockingGet()
                    // True when the hub configuration enables it or countOriginals for this single
                    // service returns exactly 1.
                    viewModel.showLatestIssues = AppComponent2.getInstance().appConfiguration.hub.showLatestIssues ||
                            AppComponent2.getInstance().settings.countOriginals(listOf(service)) == 1
                }
            }
            else -> (data as OrderViewModel).run {
                subscribeFavoriteChanges()
            }
        }
    }
}
