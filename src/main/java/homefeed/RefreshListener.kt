/*
 * Handles a swipe-to-refresh by showing the spinner and replacing the fragment's flow controller
 * with one built around a new HomeFeed. The controller gets the article actions, block holder,
 * bookmarks presenter and feed mode from the fragment. It also gets a kind-0 ViewUpdateRunnable,
 * which reattaches the adapter and stops the secondary refresh indicator.
 */
package homefeed

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.feed.HomeFeed
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx

class RefreshListener(
    private val swipeRefreshLayout: SwipeRefreshLayoutEx,
    private val fragment: HomeFeedFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {

        with(swipeRefreshLayout) {

            isRefreshing = true

        }

        with(fragment) {

            HomeFeed(null).also { homeFeed ->

                with(ArticleActionsListener(getArticleListener())) {

                    flowController = createFlowController(
                        homeFeed,
                        this,
                        getBlockHolder(),
                        getBookmarksPresenter(),
                        getFeedMode(),
                        ViewUpdateRunnable(fragment, 0)
                    )

                }

            }

        }

    }

}
