/*
 * Data holder pairing a Service with a SubscriptionState, compared by value.
 */
package app.events

import app.ui4.SubscriptionState
import com.evsanor.pressreader.android.core.Service

data class UserSubscriptionLoadedEvent(val service: Service, val status: SubscriptionState)
