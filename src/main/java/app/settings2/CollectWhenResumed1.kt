package app.settings2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Shows or hides the progress dialog of [fragment] from [flow] while the owner is resumed.
 */
internal suspend fun LifecycleOwner.collectWhenResumed1(flow: Flow<Boolean>, fragment: SettingsAllFragment) {
    // The block is cancelled when the owner leaves RESUMED and rerun on resume, so the dialog
    // tracks the latest value.
    repeatOnLifecycle(Lifecycle.State.RESUMED) {
        flow.collect { value ->
            if (value) {
                // Not cancelable, so the user cannot dismiss it while work runs; only a later
                // false value hides it.
                fragment.showProgressDialog(cancelable = false)
            } else {
                fragment.hideProgressDialog()
            }
        }
    }
}
