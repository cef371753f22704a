/*
 * Wraps one Service in a read-only property; compared by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceSelectedEvent(val service: Service)
