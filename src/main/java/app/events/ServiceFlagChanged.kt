/*
 * Pairs a Service with a boolean enabled flag; compared by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceFlagChanged(val service: Service, val enabled: Boolean)
