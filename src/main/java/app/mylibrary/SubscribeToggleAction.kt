package app.mylibrary

import androidx.appcompat.widget.SwitchCompat

/**
 * Reflects the subscription state on the subscribe switch.
 */
class SubscribeToggleAction(
    private val fragment: OemOrderFragment,
    private val switchView: SwitchCompat
) : Function1<Boolean, Unit> {
    /**
     * Sets the switch to the new state while the fragment ignores the switch's own change events.
     */
    override fun invoke(isSubscribed: Boolean) {
        // The flag must be set before isChecked changes, because the switch's change listener runs
        // synchronously inside that call.
        fragment.isUpdatingSwitch = true
        switchView.isChecked = isSubscribed
        fragment.isUpdatingSwitch = false
    }
}
