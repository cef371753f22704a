package app.ui

import android.app.Activity
import app.auth.AuthorizationController
import app.di2.AppComponent2
import app.ui4.BaseDialogPresenter

/**
 * Runs the form's sign-in once the connection dialog finds the device online: the login goes
 * through an AuthorizationController whose progress drives the form and whose success closes the
 * screen with RESULT_OK.
 */
class RetryLoginListener(
    private val fragment: AuthorizationFragment,
    private val login: String,
    private val password: String,
    private val clientName: String,
) : BaseDialogPresenter.ActionListener {
    override fun onAction() = with(fragment) {
        val controller = AppComponent2.getInstance().navigator.createPreviewDialog(requireActivity())
        controller.url = viewModel.serverUrl
        controller.progressListener = ListenerAdapter(this)
        controller.cancelListener = FragmentCallbackAdapter(this)
        // A failed login leaves the form open; the controller shows the error itself.
        controller.authCallback = AuthorizationController.AuthCallback { success, _ ->
            if (success) finishWithResult(Activity.RESULT_OK, false)
        }
        authRequest = controller
        controller.login(login, password, clientName)
    }
}
