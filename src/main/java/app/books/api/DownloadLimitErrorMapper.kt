/*
 * Returns a failed Single for a given error. A JsonException with error code 429 becomes
 * BookDownloadingLimitException, and every other error passes through unchanged.
 */
package app.books.api

import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.net.exception.JsonException
import io.reactivex.Single

object DownloadLimitErrorMapper : (Throwable) -> Single<Unit> {
    override fun invoke(e: Throwable): Single<Unit> = Single.error(when {
        e is JsonException && e.errorCode == 429 -> BookDownloadingLimitException()
        else -> e
    })
}
