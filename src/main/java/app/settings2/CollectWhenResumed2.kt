package app.settings2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import app.settings2.SettingsFragment as SettingsAllFragment

/**
 * Mirrors [flow] into the first switch of the notifications section while the owner is resumed.
 */
internal suspend fun LifecycleOwner.collectWhenResumed2(flow: Flow<Boolean>, fragment: SettingsAllFragment) {
    // Collection restarts on every resume, so the switch is reset from the flow after returning to
    // the screen.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collect { enabled: Boolean ->
            fragment.binding.notificationsSection.firstItem.setChecked(enabled)
        }
    }
}
