/*
 * Takes an issue's access status to a Single. If the status lists product ids, it queries the
 * store for SKU details and filters the status by what was found; otherwise the status is passed
 * through as it is.
 */
package app.order

import access.IssueAccessStatus
import com.evsanor.pressreader.android.ui.OrderViewModel
import io.reactivex.Single

internal class IssueSkuMapper(private val viewModel: OrderViewModel) : Function1<IssueAccessStatus, Single<IssueAccessStatus>> {
    override fun invoke(issueAccessStatus: IssueAccessStatus): Single<IssueAccessStatus> {
        // Only look up store SKUs when the status lists product ids
        if (issueAccessStatus.productIds().isNotEmpty()) {
            // Only the keys of the returned details map reach FilterVerifiedIapLambda.
            return this.viewModel.billingService.querySkuDetails(issueAccessStatus.productIds())
                    .map { FilterVerifiedIapLambda(issueAccessStatus)(it.keys.toList()) }
        }
        return Single.just<IssueAccessStatus>(issueAccessStatus)
    }

}
