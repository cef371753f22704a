/*
 * Builds the onboarding API calls for a service: a retried PUT of a status, and a retried GET
 * parsed into a CompletionState whose Single yields UNKNOWN instead of an error.
 */
package onboarding

import app.di2.AppComponent2 as AppContext
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import json.JsonUtils
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.Single

internal class StatusApi {
    fun postStatus(
        status: CompletionState,
        service: Service? = AppContext.getInstance().serviceManager.currentService
    ): Single<JsonElement> {
        // Falls back to the accessor's current service when none is given; the !! throws if that
        // is null too.
        val serviceNotNull: Service = service ?: app.analytics3.ServiceAccessor.getCurrentService()!!

        val builder = JsonUtils.Builder()
        builder.json.addProperty("status", status.value)
        val body = builder.json

        // Sends a body like {"status": value} to the onboarding endpoint; retry(3) resubscribes
        // after failures, allowing up to four attempts in all.
        val request = ApiRequest(serviceNotNull, "onboarding")
        request.setBodyElement(body)
        // retry
        return request.put()
            .retry(3)
    }

    fun fetchStatus(
        service: Service? = app.analytics3.ServiceAccessor.getCurrentService(),
        onlineToken: String? = null
    ): Single<CompletionState> {
        val serviceNotNull: Service = service ?: app.analytics3.ServiceAccessor.getCurrentService()!!
        val request = ApiRequest(serviceNotNull, "onboarding")
        request.onlineToken = onlineToken
        // Parses the response, retries, then falls back to UNKNOWN on error
        return SingleMap(request.get(), StatusParser)
            .retry(3)
            .onErrorReturnItem(CompletionState.UNKNOWN)
    }
}
