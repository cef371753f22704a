/*
 * Runs the block built from the flow and fragment each time the owner reaches RESUMED, and cancels
 * it whenever the owner drops below that state.
 */
package app.order

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import kotlinx.coroutines.flow.Flow

suspend fun whenResumedCollector(lifecycleOwner: LifecycleOwner, flow: Flow<State>, fragment: PublicationDetailsFragment) {
    // This call suspends the caller until the owner's lifecycle is destroyed.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, ResumedCollector(flow, fragment))
}
