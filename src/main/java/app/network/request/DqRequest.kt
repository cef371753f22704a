/*
 * Bundles an optional activation with a request type and body; both flags are always true.
 */
package app.network.request

class DqRequest(
    val activation: DqActivation?,
    val requestType: String,
    val requestBody: String
) {
    val isSecure: Boolean = true
    val isCompressed: Boolean = true
}
