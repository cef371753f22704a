/*
 * Finishes a social link or unlink. With unlink set, it unlinks the provider's id through the view
 * model; otherwise it links the id with the service given at construction. It then hides progress
 * and finishes with RESULT_OK and the unlink flag.
 */
package app.ui

import android.app.Activity
import app.auth4.ExternalAuthProvider
import app.auth.AuthorizationController
import com.evsanor.pressreader.android.core.Service

class SocialLoginCallback(
    private val unlink: Boolean,
    private val fragment: AuthorizationFragment,
    private val provider: ExternalAuthProvider,
    private val service: Service?
) : AuthorizationController.AuthCallback {
    override fun onResult(success: Boolean, service: Service?) {
        with(fragment) {
            if (this@SocialLoginCallback.unlink) {
                viewModel.unlinkProvider(provider.id)
            } else {
                viewModel.linkProvider(provider.id, this@SocialLoginCallback.service)
            }
            hideProgressDialog()
            finishWithResult(Activity.RESULT_OK, this@SocialLoginCallback.unlink)
        }
    }
}
