/*
 * Passes a notification's list of page label info to handler. A null value is skipped, while an
 * empty list is still passed on.
 */
package io.jalbetix.androidsdk.navigator

import et.BusEvent as Notification

internal class NavigatorSetOnPageLabelInfoChangedListenerInternalHandlerClosure(private val handler: (List<PageLabelInfo>) -> Unit) :
    (Notification<List<PageLabelInfo>>) -> Unit {
    override fun invoke(notification: Notification<List<PageLabelInfo>>) {
        notification.value?.let { handler(it) }
    }
}
