/*
 * Pushes each hub resource into HomeFragment's views. It stops the pull-to-refresh spinner, then
 * shows either an empty message or the resource's status in loadingView. Once the resource is
 * loaded, it copies the new PublicationData into the adapter's hubData. In PUBLICATIONS_AND_RSS
 * mode only the top item is redrawn; otherwise the blocks are rebuilt and the whole list is
 * redrawn.
 */
package app.home2

import androidx.lifecycle.Observer
import app.config2.AppConfig
import app.di2.AppComponent2
import app.reader.LoadingStatusHelper
import app.ui4.Resource
import app.ui4.ResourceUtil
import publication.PublicationData

class LoadStateObserver(private val fragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(result: Any?) {
        with(fragment) {
            val loadState = result as Resource<*>?
            swipeRefreshLayout?.isRefreshing = false
            if (loadState != null) {
                loadingView?.let {
                    val content = loadState.data as PublicationData?
                    val newspapers = content?.newspapers
                    // Empty only when data exists and newspapers, issues and latestIssues are all
                    // empty. Null data or null newspapers count as not empty and go through
                    // showStatus.
                    val isEmpty = content != null && newspapers != null && newspapers.isEmpty() &&
                            content.issues.isEmpty() && content.latestIssues.isEmpty()
                    if (loadState is Resource.SuccessResource && isEmpty) {
                        it.showMessage(null)
                    } else {
                        LoadingStatusHelper.showStatus(loadState, it, null)
                    }
                }
                if (ResourceUtil.isLoaded(loadState)) {
                    with(adapter) {
                        if (this != null) {
                            val successState = loadState.data as PublicationData?
                            val actualState = successState ?: PublicationData.DEFAULT
                            // An equal result skips the redraw. copyFrom fills the existing
                            // hubData, so the adapter keeps the same instance.
                            if (actualState != hubData) {
                                if (AppComponent2.getInstance().appConfiguration.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS) {
                                    hubData.copyFrom(actualState)
                                    notifyItemChanged(homeTopIndex)
                                } else {
                                    hubData.copyFrom(actualState)
                                    blocks.clear()
                                    buildNewspaperItems()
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
