/*
 * Holds a Service and a second, nullable Service; compared by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServicePair(val service: Service, val otherService: Service?)
