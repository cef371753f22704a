/*
 * Holds a nullable service list and a nullable selected service together.
 */
package app.order

import com.evsanor.pressreader.android.core.Service

data class SourceState(
    val services: List<Service>?,
    val selectedService: Service?
)
