package app.api

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest

class TrialEligibilityRepository(
    val serviceManager: ServiceManager
) {

    @Suppress("UNCHECKED_CAST")
    fun fetchEligibility(service: Service?): wt.u_2<TrialEligibilityResponse> {
        // A failed request or parse yields an empty TrialEligibilityResponse instead of an error.
        return ApiRequest(service, "subscriptions/trial/eligibility")
            .get()
            .s(TrialEligibilityMapper(TrialEligibilityParser(service), 0))
            .w(TrialEligibilityResponse()) as wt.u_2<TrialEligibilityResponse>
    }

    /**
     * Uses whichever service is current at the time of the call.
     */
    fun fetchCurrentEligibility(): wt.u_2<TrialEligibilityResponse> {
        return fetchEligibility(serviceManager.currentService())
    }
}
