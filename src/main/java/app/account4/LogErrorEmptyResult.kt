package app.account4

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookPagedResult
import logging.Logger
import wt.Single

/**
 * Logs the failure and substitutes an empty page so callers never see the error.
 */
object LogErrorEmptyResult : (Throwable) -> Single<BookPagedResult> {
    override fun invoke(e: Throwable): Single<BookPagedResult> {
        Logger.error("DefaultBooksRepository", e)
        return Single.just(BookPagedResult())
    }
}
