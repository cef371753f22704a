/*
 * Requests trial eligibility for a service and parses the reply through TrialEligibilityMapper
 * type 0 and TrialEligibilityParser. Any error in the request or in parsing is replaced by a
 * default TrialEligibilityResponse, so the Single emits a value instead of failing.
 * fetchCurrentEligibility makes the same request for the service manager's current service.
 */
package app.api

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest

class TrialEligibilityRepository(
    val serviceManager: ServiceManager
) {

    @Suppress("UNCHECKED_CAST")
    fun fetchEligibility(service: Service?): io.reactivex.Single<TrialEligibilityResponse> {
        return ApiRequest(service, "subscriptions/trial/eligibility")
            .get()
            .map(TrialEligibilityMapper(TrialEligibilityParser(service), 0))
            .onErrorReturnItem(TrialEligibilityResponse()) as io.reactivex.Single<TrialEligibilityResponse>
    }

    fun fetchCurrentEligibility(): io.reactivex.Single<TrialEligibilityResponse> {
        return fetchEligibility(serviceManager.currentService)
    }
}
