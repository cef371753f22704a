/*
 * Reports any throwable to the presenter as a Failed registration state that keeps the error.
 */
package app.registration3

class ErrorHandlerLambda(
        val viewModel: RegistrationPresenter
) : ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        viewModel.updateState(RegistrationState.Failed(throwable))
    }
}
