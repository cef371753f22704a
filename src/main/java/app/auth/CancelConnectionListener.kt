package app.auth

import app.ui4.BaseDialogPresenter

/** Cancelling the connection dialog ends the flow without a result. */
class CancelConnectionListener(private val controller: AuthorizationController) : BaseDialogPresenter.CancelListener {
    override fun onCancel() {
        controller.abort()
    }
}
