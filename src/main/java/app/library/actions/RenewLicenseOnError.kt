/*
 * Error fallback that discards the Throwable it receives and answers with a license renewal for
 * the stored library item through OpenBookHelper.renewLicense.
 */
package app.library.actions

import io.reactivex.Single
import app.mylibrary.book.MyLibraryBook

class RenewLicenseOnError(private val helper: OpenBookHelper,
                          private val item: MyLibraryBook) : (Throwable) -> Single<OpenBookHelper.LicenseWithMessage>
{
    override fun invoke(error: Throwable): Single<OpenBookHelper.LicenseWithMessage>
    {
        return helper.renewLicense(item)
    }

}
