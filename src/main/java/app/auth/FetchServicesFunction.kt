package app.auth

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Function

/**
 * Runs after the login of AuthorizationController.loadServices, on success and on error alike:
 * the placeholder of a failed login (errorCode -999) goes to the controller's device-authorization
 * error, a signed-in service becomes the current one and the flow goes on to confirm storage.
 */
class FetchServicesFunction(
    val controller: AuthorizationController,
    val username: String,
    val password: String
) : Function<Service, Service> {

    override fun apply(service: Service): Service {
        if (service.errorCode == -999) {
            AuthorizationController.handleDeviceAuthError(controller, Exception())
        } else {
            ResultConsumer(controller, 0).accept(service)
        }
        return service
    }
}
