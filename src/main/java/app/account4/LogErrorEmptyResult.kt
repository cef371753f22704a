/*
 * Logs any error under the DefaultBooksRepository tag and recovers with an empty BookPagedResult,
 * so the stream still succeeds.
 */
package app.account4

import com.evsanor.pressreader.android.core.catalog.books.model.BookPagedResult
import logging.Logger
import io.reactivex.Single

object LogErrorEmptyResult : (Throwable) -> Single<BookPagedResult> {
    override fun invoke(e: Throwable): Single<BookPagedResult> {
        Logger.error("DefaultBooksRepository", e)
        return Single.just(BookPagedResult())
    }
}
