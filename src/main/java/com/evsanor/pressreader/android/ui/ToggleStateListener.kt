/*
 * Callback for a subscription toggle requested with the given enabled value.
 */
package com.evsanor.pressreader.android.ui

import subscriptions2.SubscriptionManager

class ToggleStateListener(
    private val viewModel: OrderViewModel,
    private val enabled: Boolean,
) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        // On success, both the checkbox and the price visibility follow enabled.
        viewModel.sendEffect(ViewEffect.OnShowCalendar)
        viewModel.updateState(
            viewModel.uiState.value.copy(isSubscriptionsChecked = enabled, isPriceVisible = enabled)
        )
    }

    override fun onError(message: String) {
        // On error, the selection and the UI state both revert to the opposite of enabled. Service
        // info is then reloaded before the calendar and error dialog effects.
        viewModel.state.selection.subscriptionsChecked = !enabled
        viewModel.updateState(viewModel.uiState.value.copy(isSubscriptionsChecked = !enabled))
        viewModel.loadServiceInfo()
        viewModel.sendEffect(ViewEffect.OnShowCalendar)
        viewModel.sendEffect(
            ViewEffect.ShowErrorDialog(message = message)
        )
    }

}
