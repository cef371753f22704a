package io.jalbetix.androidsdk.navigator

import et.BusEvent as HomefeedAnchorViewHolder

// Passes a notification's value on to the handler, skipping notifications without one.
internal class NavigatorAddSelectionChangingHandlerInternalHandlerClosure(
    val handler: (SelectionInfo) -> Unit
) : (HomefeedAnchorViewHolder<SelectionInfo>) -> Unit  {
    /**
     * A null value means the handler is never called for that selection notification.
     */
    override fun invoke(notification: HomefeedAnchorViewHolder<SelectionInfo>) {
        notification.value?.let { handler(it) }
    }
}
