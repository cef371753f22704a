/*
 * Builds the channel list for the current service from two loads: the repository's issues and a
 * catalog load filtered to that service. Each load's completion calls publishState, which posts
 * only once both have finished, so the screen stays at loading until then. An error from either
 * load is posted without data; otherwise issues are split by cid into those matching a catalog
 * entry and the rest, each group under its own heading.
 */
package app.channels3

import an.ChannelsErrorConsumer
import an.ChannelsLoadFunction
import an.ChannelsRepository
import app.catalog3.CatalogCache
import app.channels2.ChannelItem
import app.ui4.Resource
import app.ui4.Resource.EmptyResource
import app.ui4.Resource.ErrorResource
import app.ui4.Resource.LoadingResource
import app.ui4.Resource.SuccessResource
import app.ui4.ResourceStrings
import app.ui4.isSuccess
import app.ui4.isSuccessOrError
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import androidx.lifecycle.MutableLiveData as AuthStepHandler
import androidx.lifecycle.ViewModel as BaseController

class ChannelsViewModel(private val resources: ResourceStrings) : BaseController() {

    private val subscriptions = CatalogCache(null)
    private val repository = ChannelsRepository(resources)

    /**
     * Starts empty so publishState holds back until the catalog callback stores a result.
     */
    private var channelsState: Resource<List<Issue>> = EmptyResource()
    val uiState = AuthStepHandler<Resource<List<ChannelItem<*>>>>()

    var channelIds: List<String>? = null

    override fun onCleared() {
        repository.disposables.dispose()
        repository.loader.clear()
        subscriptions.clearAll()
    }

    fun refreshChannels() {
        // With no current service nothing is loaded and the screen state is left unchanged.
        val service = app.di2.AppComponent2.getInstance().serviceManager.currentService ?: return

        uiState.postValue(LoadingResource())
        // The repository reloads only if either list is not yet a success, so a repeat refresh
        // waits only on the catalog.
        if (!repository.issues.isSuccess || !repository.followedIssues.isSuccess) {
            val completion: (Resource<*>) -> Unit = { publishState() }
            repository.disposables.add(
                repository.load(service).subscribe(
                    ChannelsLoadFunction(repository, completion, service),
                    ChannelsErrorConsumer(repository, completion)
                )
            )
        }

        // A null return becomes EmptyResource, which keeps publishState from posting until the
        // lambda stores a result.
        channelsState = subscriptions.loadCatalog(NewspaperFilters.forServices(listOf(service))) {
            channelsState = it
            publishState()
        } ?: EmptyResource()
    }

    private fun publishState() {
        if (repository.issues.isSuccessOrError && channelsState.isSuccessOrError) {
            // The repository's error wins when both loads failed.
            val errorResource = repository.issues as? ErrorResource<*>
                ?: channelsState as? ErrorResource<*>
            if (errorResource != null) {
                uiState.postValue(errorResource.withData(null))
                return
            }

            val data = channelsState.data?.let { channels ->
                val allChannels = repository.issues.data
                    ?: return@let emptyList<ChannelItem<*>>()
                // Example: issues with cid A, B, C and catalog entries A and C give followed [A,
                // C] and others [B].
                val (followed, others) = allChannels.partition { issue ->
                    channels.any {
                        it.cid == issue.cid
                    }
                }

                mutableListOf<ChannelItem<*>>().apply {
                    if (followed.isNotEmpty()) {
                        add(ChannelItem.TextItem(resources.getString2(R.string.following)))
                    }

                    for (channel in followed) {
                        add(ChannelItem.NewspaperItem(channel))
                    }

                    if (others.isNotEmpty()) {
                        // The other-sources heading is used only when a following section sits
                        // above it.
                        val title = if (followed.isEmpty()) {
                            resources.getString2(R.string.channels_sources)
                        } else {
                            resources.getString2(R.string.channels_other_sources)
                        }
                        add(ChannelItem.TextItem(title))
                    }

                    for (channel in others) {
                        add(ChannelItem.NewspaperItem(channel))
                    }
                }
            } ?: emptyList()

            uiState.postValue(SuccessResource(data, false))
        }
    }
}
