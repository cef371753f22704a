/*
 * Stateless singleton that maps a License to an OpenBookHelper.LicenseWithMessage whose message is
 * always null.
 */
package app.library.actions

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

object LicenseWithoutMessageMapper : (License) -> OpenBookHelper.LicenseWithMessage
{
    override fun invoke(license: License): OpenBookHelper.LicenseWithMessage
    {
        return OpenBookHelper.LicenseWithMessage(
            license = license,
            message = null
        )
    }
}
