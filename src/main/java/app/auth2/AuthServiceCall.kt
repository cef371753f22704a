/*
 * Wraps the token fetch from AuthService for one service as a Callable that an executor can run.
 */
package app.auth2

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import java.util.concurrent.Callable

internal class AuthServiceCall(private val service: Service) : Callable<String> {

    override fun call(): String = AuthService.getAuthToken(service)
}
