package app.mapping

import androidx.lifecycle.MutableLiveData
import app.api.ArticleCollectionsApi
import app.config2.AppConfig
import app.extensions2.toError
import app.model.CollectionList
import app.profile.viewmodel.JsonArrayMapper
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.toLoading
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The collections of a service as the home sections: [state] holds the last load, titled with the
 * system section; [selected] is the collection to show first.
 */
class CatalogController(val resources: ResourceStrings, val appConfiguration: AppConfig) {

    val catalogDisposables = CompositeDisposable()
    val state = MutableLiveData<Resource<CollectionList>>(Resource.EmptyResource())
    var systemSection = ""
    var selected: Collection? = null
    /** Ids of the collections to show; null shows them all. */
    var selectedFilters: Set<String>? = null

    /** Drops pending loads and the loaded list. */
    fun reset(systemSection: String, filter: Collection?, selectedFilters: Set<String>?) {
        catalogDisposables.clear()
        this.systemSection = systemSection
        selected = filter
        this.selectedFilters = selectedFilters
        state.value = Resource.EmptyResource()
    }

    /** [ids], when given, replace the selected filters for this load. */
    fun loadCatalog(service: Service, ids: Set<String>?): Single<CollectionList> {
        val shown = ids ?: selectedFilters
        state.value = state.value.toLoading()
        return ArticleCollectionsApi.getCollections(service).map(JsonArrayMapper)
            .map { list -> list.apply { shown?.let { s -> retainAll { it.collectionId in s } }; title = systemSection } }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { state.value = Resource.SuccessResource(it, false) }
            .doOnError { state.value = it.toError(resources) }
    }
}
