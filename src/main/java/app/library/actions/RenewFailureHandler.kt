package app.library.actions

import app.mylibrary.book.MyLibraryBook
import com.evsanor.pressreader.android.core.catalog.books.data.exception.RenewBookFailedException
import io.reactivex.Single

/**
 * A purchase that fails while renewing the item's license ends the renewal: the error becomes a
 * RenewBookFailedException, which the open dialogs show as an expired license.
 */
class RenewFailureHandler(private val item: MyLibraryBook) : (Throwable) -> Single<Unit>
{
    override fun invoke(error: Throwable): Single<Unit>
    {
        timber.log.Timber.w(error, "Renewal purchase failed for %s", item.book?.cid)
        return Single.error(RenewBookFailedException())
    }

}
