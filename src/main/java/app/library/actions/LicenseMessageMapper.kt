/*
 * Maps a License to an OpenBookHelper.LicenseWithMessage that carries the message given at
 * construction, possibly null, so every license it maps gets that same message.
 */
package app.library.actions

import com.evsanor.pressreader.android.core.catalog.books.model.BookRenewLicenseMessage
import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseMessageMapper(private val message: BookRenewLicenseMessage?) : (License) -> OpenBookHelper.LicenseWithMessage
{
    override fun invoke(license: License): OpenBookHelper.LicenseWithMessage
    {
        return OpenBookHelper.LicenseWithMessage(
            license = license,
            message = message
        )
    }

}
