/*
 * Collects token events only while the owner is resumed, and reacts to two kinds. On the initial
 * event, if the home destination is set in user settings, it shows the finished banner, reports an
 * analytics event through the fragment's view model, then sets up the recycler view. On a
 * last-token event it finds the matching feed item and scrolls forward to it.
 */
package homefeed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics4.AnalyticsTracker
import app.banners.OnboardingBannerHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class HomeFeedResumeCollector(
        private val lifecycleOwner: LifecycleOwner,
        private val flow: Flow<TokenEvent>,
        private val fragment: HomeFeedFragment
) {

    suspend fun collect() {
        // repeatOnLifecycle cancels the block when the owner leaves RESUMED and restarts it, with
        // a new collection of the flow, on each resume; collect() suspends until the owner is
        // destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { event ->
                if (event == TokenEvent.Initial) {
                    // Show the personalization-completed banner for the home screen
                    if (fragment.viewModel.userSettings.hasDestination(
                                    "DESTINATION_SCREEN_HOME"
                            )
                    ) {
                        OnboardingBannerHelper(
                                fragment.requireContext()
                        ).showFinishedBanner(
                                fragment.dialogRouter,
                                "DESTINATION_SCREEN_HOME"
                        )
                        fragment.viewModel.sendAction(
                                TrackEvent.OnTrackAnalyticsEvent(
                                        AnalyticsTracker.CardType.PersonalizationCompleted,
                                        AnalyticsTracker.CardAction.Presented,
                                        AnalyticsTracker.HomeTab.ForYou
                                )
                        )
                        // The recycler view is set up only when the home destination is present.
                        fragment.setupRecyclerView()
                    }
                } else if (event is TokenEvent.OnLastTokenProvided) {
                    val token = event.lastToken
                    // An empty token skips the search and the scroll.
                    if (token.isNotEmpty()) {
                        // Find the first item carrying the last provided token
                        var index = RecyclerView.NO_POSITION
                        // This is a linear scan that stops at the first match; positions whose
                        // item is null are skipped.
                        for (i in 0 until fragment.feedAdapter.itemCount) {
                            val item =
                                    fragment.feedAdapter.getItem(i)?.item?.takeIf {
                                        token == it.getToken()
                                    }
                            if (item != null) {
                                index = i
                                break
                            }
                        }

                        // The list only scrolls forward: a match at 7 with first visible 3
                        // scrolls, while a match at 2 stays put.
                        if (index >= 0 &&
                                        index > fragment.linearLayoutManager.findFirstVisibleItemPosition()
                        ) {
                            val lm = fragment.recyclerView?.layoutManager
                            if (lm is LinearLayoutManager) {
                                // An offset of 0 puts the item at the top edge of the list.
                                lm.scrollToPositionWithOffset(index, 0)
                            } else {
                                // If the recycler view or its layout manager is null, nothing
                                // happens.
                                lm?.scrollToPosition(index)
                            }
                        }
                    }
                }
            }
        }
    }
}
