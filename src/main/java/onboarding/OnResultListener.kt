/*
 * Fetches the paired service's onboarding status for StatusSaver, but only for a device-account
 * service with another service present while the onboarding experiment is on.
 */
package onboarding

import app.di2.AppComponent2 as AppContext
import app.events.ServicePair

internal class OnResultListener(private val controller: OnboardingStatusController) : (ServicePair?) -> Unit {
    override fun invoke(servicePair: ServicePair?) {
        val service = servicePair?.service
        if (service?.isDeviceAccount() == true && servicePair?.otherService != null
            && AppContext.getInstance().userSettings.isOnboardingExperimentOn()) {
            controller.fetchStatus(service, controller.disposables, StatusSaver)
        }
    }
}
