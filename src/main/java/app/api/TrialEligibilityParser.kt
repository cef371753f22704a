/*
 * Parses trial eligibility JSON with Gson and returns the response. When a service is given, the
 * response is first stored on it as trialEligibility, so the service keeps the latest answer.
 */
package app.api

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service

class TrialEligibilityParser(private val service: Service?) : Function1<JsonElement, TrialEligibilityResponse> {
    override fun invoke(jsonElement: JsonElement): TrialEligibilityResponse {
        val response = Gson().fromJson<TrialEligibilityResponse>(jsonElement, TrialEligibilityResponse::class.java)
        if (service != null) {
            service.trialEligibility = response
        }

        return response
    }
}
