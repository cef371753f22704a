package app.library.actions

import app.mylibrary.book.MyLibraryBook
import io.reactivex.Single

/**
 * Ignores the Unit from the purchase step and requests a fresh license for the library item,
 * applying it to the item.
 */
class RefreshBookAction(private val helper: OpenBookHelper,
                        private val item: MyLibraryBook) : (Unit) -> Single<OpenBookHelper.LicenseWithMessage>
{
    override fun invoke(unit: Unit): Single<OpenBookHelper.LicenseWithMessage>
    {
        return helper.createRenewedLicense(item, null)
    }

}
