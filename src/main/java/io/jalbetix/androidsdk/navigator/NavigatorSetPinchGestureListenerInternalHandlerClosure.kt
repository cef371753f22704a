/*
 * Sends a notification's String and Double pair on to listener. Nothing happens when the
 * notification has no value.
 */
package io.jalbetix.androidsdk.navigator

import et.BusEvent as Notification

internal class NavigatorSetPinchGestureListenerInternalHandlerClosure(private val listener: (Pair<String, Double>) -> Unit) : (Notification<Pair<String, Double>>) -> Unit {
    override fun invoke(notification: Notification<Pair<String, Double>>) {
        notification.value?.let { listener(it) }
    }
}
