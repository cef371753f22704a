/*
 * Pushes each device list emitted by the flow into the adapter while the owner is resumed. start
 * launches a coroutine in the owner's lifecycle scope. repeatOnLifecycle begins a fresh collection
 * each time the owner reaches RESUMED and cancels it when the owner drops below that state, so
 * nothing is collected while paused.
 */
package devicemanagement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.account2.UiAccountDevice as AccountDevice2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DeviceListCollector(
    private val lifecycleOwner: LifecycleOwner, private val flow: Flow<List<AccountDevice2>>,
    private val callback: DeviceAdapter
) {
    /**
     * Each call launches another collecting coroutine, so call it once per lifecycle owner.
     */
    fun start() {
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                DeviceListFlowCollector(
                    flow,
                    callback
                ).collect()
            }
        }
    }

    private class DeviceListFlowCollector(
        private val flow: Flow<List<AccountDevice2>>,
        private val callback: DeviceAdapter
    ) {
        suspend fun collect() {
            // Suspends until cancelled and renders each emitted list in order.
            flow.collect {
                DeviceListRenderer(
                    callback,
                    it
                ).render()
            }
        }

        private class DeviceListRenderer(
            private val callback: DeviceAdapter,
            private val value: List<AccountDevice2>
        ) {
            fun render() {
                callback.submitList(value)
            }
        }

    }
}
