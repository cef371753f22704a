/*
 * Routes About effects to navigation only while the owner is at least RESUMED. OnBackEffect opens
 * the controller's routerFragment, and OpenUrl opens the URL with the controller's activity.
 */
package app.about

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class WhenResumedCollector(private val lifecycleOwner: LifecycleOwner, private val flow: Flow<AboutEffect>, private val controller: AboutFragment) {

    suspend fun collect() {
        // This suspends until the lifecycle is destroyed. It restarts collection on each resume
        // and cancels it when the owner drops below RESUMED.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collectLatest {
                when (it) {
                    AboutEffect.OnBackEffect -> controller.appNavigator.openPage(controller.routerFragment, null, true)
                    is AboutEffect.OpenUrl -> controller.appNavigator.openUrl(controller.activity, it.url)
                }
            }
        }
    }
}
