/*
 * Wraps OpenBookHelper.fetchLicense with a fixed book and refresh flag as a function from Unit, so
 * it can follow purchaseBook's Unit result in a flatMap.
 */
package app.library.actions

import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import io.reactivex.Single

class FetchLicenseAction(private val helper: OpenBookHelper,
                         private val book: Book,
                         private val refresh: Boolean) : (Unit) -> Single<OpenBookHelper.LicenseWithMessage>
{
    override fun invoke(unit: Unit): Single<OpenBookHelper.LicenseWithMessage>
    {
        return helper.fetchLicense(book, refresh)
    }

}
