/*
 * Callback for a supplement subscription change requested with the given enabled value.
 */
package com.evsanor.pressreader.android.ui

import subscriptions2.SubscriptionManager

class StateUpdateListener(
    private val viewModel: OrderViewModel,
    private val enabled: Boolean,
) : SubscriptionManager.SubscriptionCallback {
    override fun onSuccess() {
        // On success, the UI state copies isSupplementChecked as enabled and the calendar effect
        // is emitted.
        viewModel.updateState(
            viewModel.uiState.value.copy(isSupplementChecked = enabled)
        )
        viewModel.sendEffect(ViewEffect.OnShowCalendar)
    }

    override fun onError(message: String) {
        // On error, selection.supplementChecked is reverted to the opposite of enabled and
        // download progress is refreshed. isSubscriptionsChecked is then republished from the
        // selection before the error dialog is shown.
        viewModel.state.selection.supplementChecked = !enabled
        viewModel.updateDownloadProgress()
        viewModel.updateState(
            viewModel.uiState.value.copy(isSubscriptionsChecked = viewModel.state.selection.subscriptionsChecked)
        )
        viewModel.sendEffect(
            ViewEffect.ShowErrorDialog(message = message)
        )
    }
}
