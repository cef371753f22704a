/*
 * While the owner is resumed, collects (position, duration) pairs and shows them on the fragment's
 * progress bar and two time labels. Collection stops when the owner leaves RESUMED and restarts
 * when it returns.
 */
package app.radio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import radio.RadioFragment

class PageProgressCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<Pair<Int, Int>>,
    private val fragment: RadioFragment
) {
    suspend fun collect(){
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest { progress ->
                val current = progress.first
                val duration = progress.second
                // A position past the bar's max, such as 95 against 90, leaves the bar and played
                // label unchanged. The max comes from Duration events in ViewStateCollector, and
                // the left label always gets the full duration.
                if (current <= fragment.binding.radioPlaybackProgress.max) {
                    fragment.binding.radioPlaybackProgress.progress = current
                    fragment.binding.radioPlaybackPlayed.text = fragment.formatTime(current)
                }
                fragment.binding.radioPlaybackLeft.text = fragment.formatTime(duration)
            }
        }
    }
}
