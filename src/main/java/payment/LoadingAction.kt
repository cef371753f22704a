package payment

internal class LoadingAction(private val viewModel: PaymentViewModel, private val dispatch: Boolean) : () -> Unit {

    override fun invoke() {
        // Deferred so the reload runs only when this action is invoked, with the dispatch flag
        // captured at construction.
        viewModel.loadPaymentData(dispatch)
    }
}
