package app.auth

import app.ui4.BaseDialogPresenter

/** The connection dialog's Retry: the flow that showed it is no longer busy and checks again. */
class RetryConnectionListener(private val controller: AuthorizationController) : BaseDialogPresenter.ActionListener {
    override fun onAction() {
        controller.busy = false
        controller.checkAndAuthorize()
    }
}
