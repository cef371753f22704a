/*
 * Logs a failed server call and turns the current book results into an error carrying the
 * server-contact message, keeping the existing data.
 */
package app.publications4

import com.evsanor.gazette.android.R

class ContactServerErrorHandler(val owner: SearchViewModel) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        timber.log.Timber.e(throwable)
        // If bookResults holds null, toError is never called and null is set again.
        owner.bookResults.setValue(owner.bookResults.getValue()?.toError(
            owner.resourcesManager.getString2(R.string.error_contacting_server),
            true,
            owner.bookResults.getValue()?.data,
            false
        ))
    }
}
