package app.books.api

import com.evsanor.pressreader.android.core.catalog.books.data.exception.BookDownloadingLimitException
import com.evsanor.pressreader.android.core.net.exception.JsonException
import wt.u_2

object DownloadLimitErrorMapper : (Throwable) -> u_2<*> {
    override fun invoke(e: Throwable): u_2<*> = u_2.m(when {
        // HTTP 429 becomes BookDownloadingLimitException; every other error passes through
        // unchanged as the failure.
        e is JsonException && e.errorCode == 429 -> BookDownloadingLimitException()
        else -> e
    })
}
