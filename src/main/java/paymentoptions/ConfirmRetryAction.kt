/*
 * Retry action for the network-error dialog: resets the view model's stale states first, then runs
 * the error's retry callback.
 */
package paymentoptions

import payment.PaymentAction

class ConfirmRetryAction(private val fragment: PaymentOptionsFragment,
                         private val onRetry: PaymentAction.ShowNetworkError
): () -> Unit {
    override fun invoke() {
        fragment.viewModel.resetStaleStates()
        onRetry.callback.invoke()
    }
}
