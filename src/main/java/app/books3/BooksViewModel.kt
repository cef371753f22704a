/*
 * View model for books that holds the book repository and a container of Rx subscriptions; only
 * the repository is kept as a property, and dispose empties the container.
 */
package app.books3

import app.analytics4.CompositeAnalyticsTracker
import app.books.BookRepository
import app.dalravan.DalraVanHotSpotSource
import app.library.actions.OpenBookHelper
import app.lifecycle.BaseController
import androidx.lifecycle.MutableLiveData as LiveValue
import io.reactivex.disposables.CompositeDisposable

class BooksViewModel(
    val booksRepository: BookRepository,
    openBookHelper: OpenBookHelper,
    analyticsService: CompositeAnalyticsTracker,
    getDalraVanUseCases: DalraVanHotSpotSource
) : BaseController() {

    val viewState = CompositeDisposable()

    init {
        LiveValue<Any?>()
        LiveValue<Any?>()
        LiveValue<Any?>()
    }

    /**
     * clear() disposes every held subscription but keeps the container usable, so subscriptions
     * added after dispose still work.
     */
    override fun dispose() {
        viewState.clear()
    }

}
