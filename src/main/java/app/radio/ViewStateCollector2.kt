/*
 * Collects view states only while the owner is resumed; repeatOnLifecycle cancels collection on
 * pause, restarts it on resume, and returns once the owner is destroyed.
 */
package app.radio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import radio.RadioFragment

suspend fun ViewStateCollector2(
    lifecycleOwner: LifecycleOwner,
    viewStates: Flow<RadioViewState>,
    fragment: RadioFragment
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        ResumedFlowCollector(viewStates, fragment)
    }
}
