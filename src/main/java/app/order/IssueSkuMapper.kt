package app.order

import access.IssueAccessStatus
import app.account4.SearchResultMapper
import billing.FlatMapFunction
import billing.SkuKeyList
import com.evsanor.pressreader.android.ui.OrderViewModel
import io.reactivex.Single

/**
 * Maps an access status to a result stream, adding store SKU details only when product ids are
 * present.
 */
internal class IssueSkuMapper(private val viewModel: OrderViewModel) : Function1<IssueAccessStatus, Single<*>> {
    override fun invoke(issueAccessStatus: IssueAccessStatus): Single<*> {
        // Only look up store SKUs when the status lists product ids
        if (issueAccessStatus.productIds().isNotEmpty()) {
            return this.viewModel.billingService.querySkuDetails(issueAccessStatus.productIds())
                    .map(SearchResultMapper(SkuKeyList, 1))
                    .map(FlatMapFunction(FilterVerifiedIapLambda(issueAccessStatus), 1))
        }
        // With no product ids there is nothing to query, so the status is passed on unchanged as a
        // single-value result.
        return Single.just<IssueAccessStatus>(issueAccessStatus)
    }

}
