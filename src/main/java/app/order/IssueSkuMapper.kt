package app.order

import access.IssueAccessStatus
import app.account4.SearchResultMapper
import billing.FlatMapFunction
import billing.SkuKeyList
import com.evsanor.pressreader.android.ui.OrderViewModel
import wt.u_2

/**
 * Maps an access status to a result stream, adding store SKU details only when product ids are
 * present.
 */
internal class IssueSkuMapper(private val viewModel: OrderViewModel) : Function1<IssueAccessStatus, u_2<*>> {
    override fun invoke(issueAccessStatus: IssueAccessStatus): u_2<*> {
        // Only look up store SKUs when the status lists product ids
        if (issueAccessStatus.productIds.isNotEmpty()) {
            return this.viewModel.billingService.querySkuDetails(issueAccessStatus.productIds)
                    .s(SearchResultMapper(SkuKeyList, 1))
                    .s(FlatMapFunction(FilterVerifiedIapLambda(issueAccessStatus), 1))
        }
        // With no product ids there is nothing to query, so the status is passed on unchanged as a
        // single-value result.
        return u_2.r<IssueAccessStatus>(issueAccessStatus)
    }

}
