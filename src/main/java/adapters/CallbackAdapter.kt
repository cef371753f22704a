package adapters

import app.auth.AuthorizationController
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main

/**
 * Main's start-up authorization result: once the default service was authorized afresh, the
 * user's catalog (subscription state) is loaded, as after a sign-in.
 */
class CallbackAdapter(private val main: Main) : AuthorizationController.AuthCallback {
    override fun onResult(success: Boolean, service: Service?) {
        if (success) main.viewModel.loadUserCatalog()
    }
}
