/*
 * View model that keeps a loading flag and a hub event in step with service and catalog events
 * from the app event bus. A verified service triggers a catalog check. A filled catalog emits the
 * default hub event at once. An empty catalog sets loading and waits for that catalog's first
 * items event before clearing it and emitting. Service flag changes also emit the default event.
 * All subscriptions live in one composite and are released when the view model is cleared.
 */
package app.publications4

import io.reactivex.functions.BiConsumer
import app.auth2.LogConsumer
import app.catalog.CatalogCache
import app.config2.AppConfig
import app.events.CatalogItems
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.mylibrary.AddCommentVideoConsumer
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import io.reactivex.internal.observers.BiConsumerSingleObserver
import io.reactivex.Single
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class PublicationsHubViewModel2(
    private val appConfiguration: AppConfig,
): ViewModel() {

    val isLoading = MutableLiveData<Boolean>()

    val uiState = MutableLiveData<HubEvent>()

    private val disposables = CompositeDisposable()

    init {
        // Starts false so observers see a defined value before any catalog load.
        isLoading.setValue(false)
        disposables.add(
            EventBus.instance.ofType(ServicePair::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(
                LogConsumer({ pair: ServicePair ->
                    pair.service
                        .let {
                            if (it.verified) {
                                loadCatalog(it)
                            }
                        }
                }, 0)
            )
        )
        disposables.add(
            EventBus.instance.ofType(ServiceFlagChanged::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    AddCommentVideoConsumer({ _: Any? -> uiState.postValue(HubEvent.HubEventDefault()) }, 0)
                )
        )
    }

    private fun loadCatalog(service: Service) {
       // When the cache returns no catalog, the load ends without any state change.
       val catalog = CatalogCache.getOrCreateCatalog(service, false) ?: return
        if (catalog.isEmpty) {
            isLoading.setValue(true)
            // Waits for the first catalog update event, falling back to an empty one
            val single = EventBus.instance.ofType(CatalogItems::class.java).filter { it.catalog == catalog }.first(CatalogItems(catalog, emptyList()))
                .observeOn(AndroidSchedulers.mainThread())
            val d = BiConsumerSingleObserver(
                BiConsumer { catalogItems: CatalogItems?, throwable: Throwable? ->
                    if (catalogItems?.catalog != catalog) return@BiConsumer
                    isLoading.setValue(false)
                    uiState.postValue(HubEvent.HubEventDefault())
                })
            single.subscribe(d)
            // Adding it after subscribing lets onCleared dispose a wait that is still pending.
            disposables.add(d)
        } else {
            uiState.postValue(HubEvent.HubEventDefault())
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

}
