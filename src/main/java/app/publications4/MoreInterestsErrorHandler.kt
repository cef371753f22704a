/*
 * Logs the throwable with Timber, then publishes an ErrorResource carrying the current
 * interestResults data, so the value is replaced, not cleared.
 */
package app.publications4

import app.ui4.Resource
import com.evsanor.gazette.android.R
import io.reactivex.functions.Consumer

/**
 * A failed further page keeps the interests already shown under an error.
 */
class MoreInterestsErrorHandler(private val viewModel: SearchViewModel) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        timber.log.Timber.e(error)
        // LiveData.setValue must run on the main thread, so this consumer has to be observed
        // there.
        viewModel.interestResults.setValue(
            Resource.ErrorResource(
                viewModel.resourcesManager.getString2(R.string.error_contacting_server),
                true,
                viewModel.interestResults.getValue()?.data
            )
        )
    }
}
