package io.jalbetix.androidsdk.navigator

import et.BusEvent as HomefeedAnchorViewHolder
import io.jalbetix.androidsdk.publication.Locator

// Passes a notification's value on to the handler, skipping notifications without one.
internal class NavigatorAddLocationChangedHandlerInternalHandlerClosure(
    val handler: (List<Locator>) -> Unit
) : (HomefeedAnchorViewHolder<List<Locator>>) -> Unit  {
    /**
     * A null value means the handler is never called, so it never sees an empty notification.
     */
    override fun invoke(notification: HomefeedAnchorViewHolder<List<Locator>>) {
        notification.value?.let { handler(it) }
    }
}
