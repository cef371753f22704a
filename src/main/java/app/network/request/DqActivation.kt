/*
 * Holds a service's activation details: user, activation number, server URL and validity.
 */
package app.network.request

data class DqActivation(
    val serviceName: String,
    val userName: String?,
    val activationNumber: String?,
    val serverUrl: String?,
    val isValid: Boolean
)
