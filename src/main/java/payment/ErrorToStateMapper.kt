/*
 * Publishes any error to the purchase result LiveData as an ErrorResult.
 */
package payment

import app.ui4.ErrorResult

class ErrorToStateMapper(private val viewModel: PaymentViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.purchaseResultLive.setValue(ErrorResult(error))
    }
}
