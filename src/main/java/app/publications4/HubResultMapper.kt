/*
 * Callback that turns a search resource into the hub's displayed result and posts it to the given
 * LiveData. An error keeps its data but gets the connection-error text, and a stale result gets a
 * trailing loader item. Null data stays null, as it does when the list view model has no filter.
 */
package app.publications4

import app.ui4.Resource
import app.util.mergeLists
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.HubItemView
import androidx.lifecycle.MutableLiveData

class HubResultMapper(
    private val hubContext: PublicationsListViewModel,
    private val resultLiveData: MutableLiveData<Resource<SearchResult>>
) : (Resource<SearchResult>) -> Unit {
    override fun invoke(result: Resource<SearchResult>) {
        // Only error resources are rewritten; any other resource passes through unchanged.
        val handledResult =  if(result is Resource.ErrorResource<*>) {
            result.copyError(
                errorMessage = hubContext.resourcesManager.b(R.string.error_connection),
                data = result.data
            )
        }
        else {
            result
        }
        resultLiveData.postValue(
            handledResult.withData(handledResult.data?.let { searchResult ->
                with(hubContext) {
                    val items = mergeLists(
                        mapToHubItems(handledResult),
                        if (handledResult.stale) listOf(HubItemView.Loader()) else emptyList()
                    )
                    // The rebuilt result keeps only the items; countries, categories and languages
                    // are emptied.
                    filter?.let {
                        SearchResult(
                            filter = it,
                            newspapers = items,
                            countries = emptyList(),
                            categories = emptyList(),
                            languages = emptyList()
                        )
                    }
                }
            })
        )
    }
}
