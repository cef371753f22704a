/*
 * Routes list events from the publications adapter to the owning PublicationsFragment. Clicks on
 * books and filters go straight to the fragment's navigator or its filter helpers. Category
 * selection and book-filter changes instead start Rx chains on the fragment's view model. Those
 * chains subscribe on the io scheduler, deliver on the main thread, and keep their disposables in
 * the view model's compositeDisposable.
 */
package app.publications3

import android.net.Uri
import android.view.View

import androidx.core.os.bundleOf

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView

import app.catalog.Category
import app.catalog.ui.FilterItem
import app.extensions.addTo
import app.hub.PublicationsAdapter2
import app.publications4.CardClickLogger
import app.publications4.DeepLinkHandler
import app.publications4.ErrorLogger2
import app.publications4.HubItemsMerger
import app.ui4.Resource

class HubActionListener(
    private val fragment: PublicationsFragment
) : PublicationsAdapter2.Listener {

    override fun onBookClick(book: Book) {
        // The book's cid is passed under the "book_id" key, and the details screen opens through
        // the fragment's dialog router.
        fragment.navigator.openBookDetails(fragment.dialogRouter, bundleOf("book_id" to book.cid))
    }

    override fun onCategorySelected(id: String, url: String) {
        fragment.viewModel.run {
            val id = id
            val url = url
            val d = compositeDisposable
            // The category url is handled as a deep link. CardClickLogger runs on subscribe with
            // the category id, DeepLinkHandler receives the result along with the original url,
            // and errors are only logged at debug level.
            val source = deepLinkResolver.handleDeepLink(Uri.parse(url))

            d.addTo(
                source
                    .doOnSubscribe(CardClickLogger(this, id))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(DeepLinkHandler(this, url), timber.log.Timber::d)
            )
        }
    }

    override fun onFilterChanged(category: String?) {
        val viewModel = fragment.viewModel

        (viewModel.stateFlow.value as? Resource.SuccessResource<*>)?.let {
            @Suppress("UNCHECKED_CAST")
            val hubContent = (it.data as List<HubItemView<*>>?).orEmpty()
            val filter = NewspaperFilters.createDefault().apply {
                // A non-numeric or null category gives a null id in the featured books filter:
                // "12" becomes 12, but "news" becomes null.
                booksFilter = NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.FEATURED, category?.toIntOrNull())
            }
            // The search result is merged into the hub content captured above by HubItemsMerger,
            // and failures go to ErrorLogger2.
            viewModel.compositeDisposable.add(
                viewModel.booksRepository.searchBooks(filter, null, 1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(HubItemsMerger(hubContent, viewModel)::invoke, ErrorLogger2::invoke)
            )
        }
    }

    override fun onFilterClick(category: Category, selected: NewspaperFilter?) {
        fragment.applyCategoryFilter(category, selected)
    }

    override fun onItemClick(filter: FilterItem, view: View) {
        fragment.navigateToFilter(filter.filter, view)
    }

    override fun onNewspaperFilterClick(filter: HubItem.NewspaperFilter) {
        fragment.navigateToFilter(filter.filter, null)
    }
}
