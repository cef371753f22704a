/*
 * Handles the result of a credentials request. On failure it logs the error, deauthorizes the
 * current service and then registers the default authorization. On success it sends the ID token
 * to ExternalAuthApi.authorizeToken as a signup.
 */
package app.startup

import app.api.ExternalAuthApi
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.result.Credentials
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main

class AuthSignupCallback(
    private val main: Main,
    private val service: Service
) : com.auth0.android.callback.Callback<Credentials, CredentialsManagerException> {
    override fun onFailure(error: CredentialsManagerException) {
        timber.log.Timber.e(error)
        with(main.viewModel) {
            deviceAuthorizationManager.deauthorize(serviceManager.currentService, false)
            deviceAuthorizationManager.registerDefault()
        }
    }
    override fun onSuccess(result: Credentials) {
        val idToken = result.idToken
        // The subscription is held in main.disposables. The JSON reply is ignored, and errors are
        // only logged.
        main.disposables.add(
            ExternalAuthApi.authorizeToken(
                service,
                "auth0",
                idToken,
                "signup",
                false,
                true
            ).subscribe(EmptyJsonConsumer, ErrorLogger)
        )
    }
}
