package io.jalbetix.androidsdk.navigator

import et.BusEvent as HomefeedAnchorViewHolder

// Passes a notification's value on to the handler, skipping notifications without one.
internal class NavigatorAddOnContentIsLoadingHandlerInternalHandlerClosure(
    val handler: (Boolean) -> Unit
) : (HomefeedAnchorViewHolder<Boolean>) -> Unit  {
    /**
     * A null value skips the handler; false is still passed on.
     */
    override fun invoke(notification: HomefeedAnchorViewHolder<Boolean>) {
        notification.value?.let { handler(it) }
    }
}
