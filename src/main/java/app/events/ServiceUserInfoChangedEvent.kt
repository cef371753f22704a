/*
 * Data holder for one Service, with generated value equality and copy.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class ServiceUserInfoChangedEvent(val service: Service)
