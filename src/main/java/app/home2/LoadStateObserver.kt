package app.home2

import androidx.lifecycle.Observer
import app.hubdata.HubContent
import app.state.LoadState
import app.state.LoadStates
import app.widgets.LoadStateRenderer

/**
 * Renders hub load states into the loading view and the adapter.
 */
class LoadStateObserver(private val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        with(fragment) {
            val loadState = result as LoadState<*>?
            swipeRefreshLayout?.isRefreshing = false
            if (loadState != null) {
                loadingView?.let {
                    val content = loadState.data as HubContent?
                    val newspapers = content?.newspapers
                    // Empty only when content exists and newspapers, feeds and collections are all
                    // empty; null content or null newspapers is not empty.
                    val isEmpty = content != null && newspapers != null && newspapers.isEmpty() &&
                            content.feeds.isEmpty() && content.collections.isEmpty()
                    // A successful but empty load shows the empty state instead of the normal
                    // render.
                    if (loadState is LoadState.Success && isEmpty) {
                        it.showEmptyState(null)
                    } else {
                        LoadStateRenderer.render(loadState, it, null)
                    }
                }
                if (LoadStates.isLoaded(loadState)) {
                    with(hubAdapter) {
                        if (this != null) {
                            val successState = loadState.data as HubContent?
                            val actualState = successState ?: HubContent.EMPTY
                            // Skips the update when the content is unchanged, avoiding a needless
                            // redraw.
                            if (actualState != content) {
                                if (isHubEmbedded) {
                                    // An embedded hub redraws only its own row; otherwise all
                                    // items are rebuilt.
                                    content.update(actualState)
                                    notifyItemChanged(hubPosition)
                                } else {
                                    content.update(actualState)
                                    items.clear()
                                    buildItems()
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
