/*
 * Recovers from any error with an empty book list, so the stream succeeds instead of failing.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single

object ErrorFallback : (Throwable) -> Single<List<Book>> {
    override fun invoke(e: Throwable): Single<List<Book>> {
        return Single.just(emptyList())
    }
}
