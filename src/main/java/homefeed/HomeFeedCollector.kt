/*
 * Applies service changes to the home feed screen only while the lifecycle owner is resumed.
 * repeatOnLifecycle starts a fresh ResumedCollector each time the owner reaches RESUMED and
 * cancels it when the owner drops below that state. collectLatest cancels any handler still
 * running for an earlier event when a new ServiceEvent arrives. HomeFeedStateCollector then gives
 * the feed the new service, resets its start token and has the adapter redraw.
 */
package homefeed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.feed.HomeFeed
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

class HomeFeedCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val flow: Flow<ServiceEvent>,
    private val fragment: HomeFeedFragment
) {

    /**
     * Suspends until the lifecycle is destroyed or the calling coroutine is cancelled, so callers
     * should launch it in its own coroutine.
     */
    suspend fun collect() {

        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {

            ResumedCollector(flow, fragment).collect()

        }

    }

    class ResumedCollector(
        private val flow: Flow<ServiceEvent>,
        private val fragment: HomeFeedFragment
    ) {

        suspend fun collect() {

            flow.collectLatest { state ->

                HomeFeedStateCollector(fragment).collect(state)

            }

        }

        class HomeFeedStateCollector(private val fragment: HomeFeedFragment) {

            fun collect(state: ServiceEvent) {

                when (state) {

                    is ServiceEvent.ServiceProvidedState -> {

                        fragment.run {

                            // Assumes the adapter's articles are a HomeFeed; otherwise
                            // this throws ClassCastException.
                            val feed = fragment.adapter.feed as HomeFeed

                            feed.run {

                                service = state.service.service
                                resetStartToken()

                            }

                            adapter.run {

                                if (this is HomeFeedAdapter) {

                                    if (items.size > 0) {

                                        items[0]

                                    }

                                }

                            }

                            adapter.notifyDataSetChanged(false)

                        }

                    }

                    // An Idle event leaves the feed and the adapter untouched.
                    ServiceEvent.Idle -> Unit

                }

            }

        }

    }

}
