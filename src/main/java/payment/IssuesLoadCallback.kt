/*
 * Stops the loading state, merges a fetched issue response into the view model, then picks the
 * next step.
 */
package payment

import com.evsanor.pressreader.android.core.GetIssuesResponse

internal class IssuesLoadCallback(private val viewModel: PaymentViewModel) : Function2<GetIssuesResponse?, Throwable?, Unit> {

    override fun invoke(response: GetIssuesResponse?, e: Throwable?) {
        viewModel.loadingLive.value = false
        if (response != null) {
            viewModel.issueResponse.addMetadata(response.metadata)
            viewModel.issueResponse.bundleProducts = response.bundleProducts
            viewModel.issueResponse.iapProducts = response.iapProducts
            // A result of "0" in the merged metadata goes straight to order handling with no
            // purchase. Any other result, or a failed fetch, reloads payment data with dispatch.
            if ("0" == viewModel.issueResponse.metadata["result"]) {
                viewModel.handleOrder(null, null, true)
            } else {
                viewModel.loadPaymentData(true)
            }
        } else {
            viewModel.loadPaymentData(true)
        }
    }
}
