/*
 * Data holder for a service name string, compared by that string's value.
 */
package app.events

data class ResourceUrlUpdated(
    val serviceName: String,
)
