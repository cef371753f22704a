/*
 * Handles a refetch result. On success it copies metadata, bundle products and IAP products into
 * the current issue response; on error it keeps the response as is. In both cases it reloads
 * payment data without dispatch.
 */
package payment

import com.evsanor.pressreader.android.core.GetIssuesResponse

internal class IssueLoadFallback(private val viewModel: PaymentViewModel) : Function2<GetIssuesResponse?, Throwable?, Unit> {

    override fun invoke(response: GetIssuesResponse?, e: Throwable?) {
        if (response != null) {
            viewModel.issueResponse.addMetadata(response.metadata)
            viewModel.issueResponse.bundleProducts = response.bundleProducts
            viewModel.issueResponse.iapProducts = response.iapProducts
        }
        viewModel.loadPaymentData(false)
    }
}
