/*
 * An open publications adapter that passes every constructor argument straight to
 * BasePublicationsAdapter and adds only a titles flag. Book opening and the book repository are
 * optional and default to null.
 */
package app.hub

import android.graphics.Point
import app.books.BookRepository
import app.library.actions.OpenBookHelper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.BasePublicationsAdapter

open class PublicationsAdapter(
        baseUrl: String, pageSize: Point, withHeader: Boolean, subscription: io.reactivex.disposables.CompositeDisposable,
        mode: NewspaperFilter.FilterMode,
        openBookHelper: OpenBookHelper? = null,
        bookRepository: BookRepository? = null
) : BasePublicationsAdapter(baseUrl, pageSize, withHeader, subscription, mode, openBookHelper, bookRepository) {
    /** Whether the covers show the publication's title under them. */
    var showTitles = false
}
