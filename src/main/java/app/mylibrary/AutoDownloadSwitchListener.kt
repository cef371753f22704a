/*
 * Reacts to a toggle of an issue's switch unless the owning fragment is changing the switch
 * itself: it puts the item in its loading state, stores the new requested value, starts a load and
 * asks SubscriptionManager to refresh the subscription with a callback that carries the checked
 * state.
 */
package app.mylibrary

import android.widget.CompoundButton
import app.calendar.ItemDownloadCallback
import app.calendar.NewspaperItemViewModel
import subscriptions2.SubscriptionManager

class AutoDownloadSwitchListener(
    private val owner: OemOrderFragment,
    private val viewModel: NewspaperItemViewModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Changes made while isUpdatingSwitch is true do not start a load or a refresh.
        if (!owner.isUpdatingSwitch) {
            viewModel.setLoading(true)
            // isRequested is set before requestLoad and the refresh, so both see the new value.
            viewModel.result.isRequested = isChecked
            viewModel.requestLoad()

            SubscriptionManager.refreshSubscription(
                viewModel.result.issueKey,
                viewModel.result.forceRefresh,
                viewModel.result.isRequested,
                viewModel.result.forceRefresh,
                viewModel.result.service,
                ItemDownloadCallback(viewModel, isChecked)
            )
        }
    }
}
