package app.publications4

import com.evsanor.gazette.android.R

class ContactServerErrorHandler(val owner: SearchViewModel) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        i00.a_2.a.d(throwable)
        // Keeps the existing data alongside the error; if there is no current value, null is
        // posted.
        owner.bookResults.k(owner.bookResults.d()?.toError(
            owner.resourcesManager.getString(R.string.error_contacting_server),
            true,
            owner.bookResults.d()?.data,
            false
        ))
    }
}
