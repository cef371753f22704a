/*
 * Presses back on the fragment's activity whenever the collected ContentCardSource equals
 * ContentCardSource.Default.DEFAULT. Any other value is ignored. repeatOnLifecycle starts a fresh
 * collector each time the owner reaches RESUMED and cancels it when the owner drops below RESUMED.
 * collectLatest cancels the handling of a value that is still running when a newer value arrives.
 */
package app.search2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

internal class BackPressCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<ContentCardSource>,
    private val fragment: PublicationsSearchFragment
) {
    suspend fun run() {
        // This call suspends until the owner is destroyed, so run() must be launched in a
        // coroutine that can stay suspended that long.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            BackPressEventCollector(flow, fragment).run()
        }
    }

    private class BackPressEventCollector(
        private val flow: Flow<ContentCardSource>,
        private val fragment: PublicationsSearchFragment
    ) {
        suspend fun run() = flow.collectLatest { BackPressHandler(fragment).render(it) }

        private class BackPressHandler(private val fragment: PublicationsSearchFragment) {
            fun render(state: ContentCardSource) {
                if (state == ContentCardSource.Default.DEFAULT) {
                    fragment.activity?.onBackPressed()
                }
            }
        }
    }
}
