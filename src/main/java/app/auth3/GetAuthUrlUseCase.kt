package app.auth3

import app.api.SubscriptionApi
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import io.reactivex.Single

/**
 * The address of the page that manages the subscription of the behaviour profile [profileId]:
 * the "manage" action's url with the service's access token.
 */
class GetAuthUrlUseCase {
    fun execute(profileId: String, service: Service?): Single<String> =
        SubscriptionApi.getManageSubscription(profileId).map { action ->
            AccessTokenUrlBuilder.instance(action, service?.let { AuthService.getAuthToken(it) } ?: "")
        }
}
