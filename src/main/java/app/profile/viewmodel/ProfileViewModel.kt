/*
 * Keeps the profile screen's state in three LiveData fields, each starting as EmptyResource.
 * loadCatalog fetches the owner profile for the current service and publishes its id. If the app
 * lacks print access, it then fetches that user's collections, drops the selected one and
 * publishes the rest titled with the id. Requests run on the io scheduler and deliver on the main
 * thread. Every observer joins one CompositeDisposable that onCleared clears, and catalogLiveData
 * is written by the catalog handler classes.
 */
package app.profile.viewmodel

import app.api.ArticleCollectionsApi
import app.api.fetchOwner
import app.di2.AppComponent2
import app.extensions2.toError
import app.model.CollectionList
import app.ui4.Resource
import app.ui4.Resource.EmptyResource
import app.ui4.Resource.LoadingResource
import app.ui4.Resource.SuccessResource
import app.ui4.ResourceStrings
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import profile.OwnerProfile
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleMap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProfileViewModel(val resourcesManager: ResourceStrings) : ViewModel() {

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private val settingsLazy = lazy { AppComponent2.getInstance().settings }
    private val settings by settingsLazy

    val catalogLiveData = MutableLiveData<Resource<Issue>>()
    val profileIdLiveData = MutableLiveData<Resource<String>>()
    val profileLiveData = MutableLiveData<Resource<CollectionList>>()

    init {
        catalogLiveData.setValue(EmptyResource())
        profileIdLiveData.setValue(EmptyResource())
        profileLiveData.setValue(EmptyResource())
    }

    var selectedCollection: Collection? = null

    var lastQuery: String? = null

    fun hasPrintAccess(): Boolean = AppComponent2.getInstance().appConfiguration.features.printAccess

    fun loadCatalog() {
        val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
        // This runs only with a current service and while the id is still EmptyResource, so repeat
        // calls during loading or after success do nothing.
        if (service != null && profileIdLiveData.getValue() is EmptyResource) {
            profileIdLiveData.setValue(LoadingResource())
            val callback = ConsumerSingleObserver<OwnerProfile>(
                {
                    val id = it.id
                    profileIdLiveData.setValue(SuccessResource(id, false))
                    // Collections are requested only without print access; with print access,
                    // profileLiveData stays EmptyResource.
                    if (!hasPrintAccess()) {
                        ConsumerSingleObserver<CollectionList>({ list ->
                            // Remove selected collection
                            for (i in 0 until list.size) {
                                if (list[i].collectionId == selectedCollection?.collectionId) {
                                    list.removeAt(i)
                                    break
                                }
                            }
                            list.title = id
                            profileLiveData.setValue(SuccessResource(list, false))
                        }, {
                            profileLiveData.setValue(it.toError(resourcesManager))
                        }).apply {
                            // The raw response is cast to a Single of JsonElement and mapped to a
                            // CollectionList through JsonArrayMapper.
                            SingleMap(ArticleCollectionsApi.getUserCollections(service, id) as io.reactivex.Single<com.google.gson.JsonElement>, JsonArrayMapper::invoke)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(this)
                            // Registering the nested observer lets onCleared dispose of it along
                            // with the outer one.
                            disposables.add(this)
                        }
                    }
                },
                {
                    profileIdLiveData.setValue(it.toError(resourcesManager))
                }
            ).apply {
                // A null lastQuery is passed as an empty string.
                fetchOwner(service, lastQuery ?: "")
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this)
                disposables.add(this)
            }
        }
    }

    /**
     * Looks the profile up again, as after a failed load.
     */
    fun reload() {
        // Resetting the id to EmptyResource is what lets the guard in loadCatalog pass again.
        profileIdLiveData.setValue(EmptyResource())
        loadCatalog()
    }

    override fun onCleared() {
        // clear disposes all pending observers but leaves the container usable.
        disposables.clear()
    }

}
