/*
 * Calls finishWithResult(0, null) on the payment options fragment when invoked.
 */
package app.purchase

class NavigateToFirstPage(private val receiver: PaymentOptionsFragment): () -> Unit {
    override fun invoke() {
        receiver.finishWithResult(0, null)
    }
}
