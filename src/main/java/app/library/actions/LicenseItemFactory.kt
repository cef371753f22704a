/*
 * Returns a new license-with-message state that holds the stored license and no message, and it
 * ignores the state passed in.
 */
package app.library.actions

import com.evsanor.pressreader.android.core.catalog.books.data.model.License

class LicenseItemFactory constructor(val license: License) : kotlin.Function1<OpenBookHelper.LicenseWithMessage, Any> {
    override fun invoke(state: OpenBookHelper.LicenseWithMessage): Any {
        return OpenBookHelper.LicenseWithMessage(license = license, message = null)
    }
}
