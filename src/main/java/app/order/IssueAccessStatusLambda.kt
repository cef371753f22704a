/*
 * Passes the access status through unchanged, but first checks whether the current filter's parent
 * item has been purchased. If it has not, the parent item is cleared from the filter, unless the
 * skip-access-check flag is on.
 */
package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.OrderViewModel as NewOrderViewModel
import io.reactivex.Single

internal class IssueAccessStatusLambda(private val viewModel: NewOrderViewModel) : Function1<IssueAccessStatus, Single<IssueAccessStatus>> {
    override fun invoke(issueAccessStatus: IssueAccessStatus): Single<IssueAccessStatus> {
        val parent = viewModel.state2.filters.filter.parentItem

        if (!viewModel.applicationConfiguration.featureFlags.skipAccessCheck && parent != null) {
            // blockingGet waits on the calling thread for the billing answer and rethrows any
            // billing error here.
            val isPurchased = viewModel.billingService.isProductPurchased(parent).blockingGet()
            if (!isPurchased) {
                viewModel.state2.filters.filter.parentItem = null
            }
        }

        return Single.just(issueAccessStatus)
    }
}
