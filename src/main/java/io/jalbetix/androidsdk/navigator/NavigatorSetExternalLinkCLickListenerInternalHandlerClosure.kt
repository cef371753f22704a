/*
 * Passes a notification's String value to url and ignores notifications whose value is null.
 */
package io.jalbetix.androidsdk.navigator

import et.BusEvent as Notification

internal class NavigatorSetExternalLinkCLickListenerInternalHandlerClosure(private val url: (String) -> Unit) : (Notification<String>) -> Unit {
    override fun invoke(notification: Notification<String>) {
        notification.value?.let { url(it) }
    }
}
