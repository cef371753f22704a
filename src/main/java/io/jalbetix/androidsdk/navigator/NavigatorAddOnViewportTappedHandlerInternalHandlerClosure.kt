package io.jalbetix.androidsdk.navigator

import et.BusEvent as HomefeedAnchorViewHolder

// Passes a notification's value on to the handler, skipping notifications without one.
internal class NavigatorAddOnViewportTappedHandlerInternalHandlerClosure(
    val handler: (TapLocation) -> Unit
) : (HomefeedAnchorViewHolder<TapLocation>) -> Unit  {
    /**
     * A null value means the handler is never called for that tap notification.
     */
    override fun invoke(notification: HomefeedAnchorViewHolder<TapLocation>) {
        notification.value?.let { handler(it) }
    }
}
