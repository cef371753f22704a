package app.publications3

import androidx.lifecycle.MutableLiveData
import app.publications4.SearchResult
import app.settings.DalraVanConfigurationItem
import app.ui4.Resource

/**
 * Puts a newly loaded co-branding configuration into the current search result, so the list is
 * shown again with its header.
 */
internal class LoadingStateHandler(private val fragment: PublicationsListFragment) :
    Function1<DalraVanConfigurationItem?, Unit> {
    override fun invoke(config: DalraVanConfigurationItem?) {
        val result = fragment.viewModel.searchResult as? MutableLiveData<Resource<SearchResult>> ?: return
        val current = result.value ?: return
        result.value = current.withData(current.data?.copy(dalraVanConfiguration = config))
    }
}
