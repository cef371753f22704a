/*
 * Data holder for a Service that may be null, with value equality.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class ManualSignInEvent(val service: Service?)
