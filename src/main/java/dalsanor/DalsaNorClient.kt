package dalsanor

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.AuthService
import token.AppToken

/**
 * The app token of the current service: its online token, or "" when there is no service.
 */
class DalsaNorClient(private val serviceManager: ServiceManager) : AppToken {
    override fun getToken(type: AppToken.Type): String =
        serviceManager.currentService?.let { AuthService.getOnlineToken(it) } ?: ""
}
