package io.jalbetix.androidsdk.navigator

import et.BusEvent as HomefeedAnchorViewHolder

// Passes a notification's value on to the handler, skipping notifications without one.
internal class NavigatorAddHighlightSelectedHandlerInternalHandlerClosure(
    val handler: (SelectedHighlightInfo) -> Unit
) : (HomefeedAnchorViewHolder<SelectedHighlightInfo>) -> Unit  {
    /**
     * A null value means the handler is never called for that notification.
     */
    override fun invoke(notification: HomefeedAnchorViewHolder<SelectedHighlightInfo>) {
        notification.value?.let { handler(it) }
    }
}
