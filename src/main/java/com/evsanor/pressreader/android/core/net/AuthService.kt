package com.evsanor.pressreader.android.core.net

import com.evsanor.pressreader.android.core.Service

/**
 * The REST access token of a service: the activation number that device registration or sign-in
 * returned (service.path).
 */
object AuthService {

    class TokenRetrievalException(message: String) : Exception(message)

    @JvmStatic
    fun getAuthToken(service: Service): String {
        val token = service.path
        if (token.isNullOrEmpty()) {
            throw TokenRetrievalException("No activation for " + service.name)
        }
        return token
    }

    /** The token, or "" when the service has none. */
    @JvmStatic
    fun getOnlineToken(service: Service): String = service.path ?: ""

    @JvmStatic
    fun authenticate(service: Service): Any = getAuthToken(service)
}
