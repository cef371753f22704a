package app.account4

import com.evsanor.pressreader.android.core.catalog.books.data.model.BookActiveLicense

/**
 * Lets a licence list through only when the user holds at least one effective licence; an empty
 * answer ends the load without books.
 */
object EffectiveLicensesFilter : (List<BookActiveLicense>?) -> Boolean {
    override fun invoke(licenses: List<BookActiveLicense>?): Boolean = !licenses.isNullOrEmpty()
}
