/*
 * Renders each UI state from the flow onto the fragment's status view while the owner is resumed.
 * It uses the same launch and repeatOnLifecycle pattern as the list collector, with a new
 * collector and renderer created for each collection and each state.
 */
package devicemanagement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.gazette.android.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DeviceStatusCollector(
    private val lifecycleOwner: LifecycleOwner, private val flow: Flow<DeviceUiState>,
    private val fragment: DeviceManagementFragment
) {
    fun start() {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                DeviceStatusFlowCollector(flow, fragment).collect()
            }
        }
    }

    private class DeviceStatusFlowCollector(
        private val flow: Flow<DeviceUiState>,
        private val fragment: DeviceManagementFragment
    ) {
        suspend fun collect() {
            flow.collect {
                DeviceStatusRenderer(fragment, it).render()
            }
        }

        private class DeviceStatusRenderer(
            private val fragment: DeviceManagementFragment,
            private val value: DeviceUiState
        ) {
            fun render() {
                when (value) {
                    DeviceUiState.Content -> {
                        fragment.binding.dataStatusView.showProgress()
                    }
                    DeviceUiState.Loading -> {
                        fragment.binding.dataStatusView.hideAll()
                    }
                    is DeviceUiState.Error -> {
                        // If the fragment is detached, context is null and an empty message is
                        // shown instead.
                        val text = fragment.context?.getString(R.string.error_contacting_server)
                            ?: ""
                        // The error state's canTryAgain flag is passed to the view along with the
                        // text.
                        fragment.binding.dataStatusView.showMessage(text, value.canTryAgain)
                    }
                }
                // Runs after every branch, so the progress dialog is dismissed whichever state
                // arrives.
                fragment.hideProgressDialog()
            }
        }
    }
}
