/*
 * Holds LiveData for one service's auto-delivery subscriptions, a loading flag and error dialogs.
 * loadServiceSubscriptions listens to SubscriptionManager's stream, and ServiceFilterCallback
 * keeps the entries of the service with the id in serviceId, sorts them by title and publishes
 * them. refreshSubscription runs SubscriptionRefreshTask on an io thread. On success,
 * RemoveSubscriptionTask removes the entry from the local list; on failure, a dialog offers a
 * retry through RetryLoadTask. serviceId must be set before loading, and every subscription is
 * added to disposables.
 */
package app.di.article

import app.analytics2.LambdaConsumer
import app.di2.AppComponent2
import app.extensions2.toError
import app.ui4.ErrorAction
import app.ui4.ErrorEvent
import app.ui4.FunctionConsumer2
import app.ui4.Resource
import app.ui4.ResourceStrings
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import io.reactivex.internal.observers.ConsumerSingleObserver
import subscriptions.AutoDeliverySubscription
import subscriptions2.SubscriptionManager
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import androidx.lifecycle.MutableLiveData
import app.lifecycle.BaseController
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable

/**
 * View model listing the auto-delivery subscriptions of a service
 */
class SubscriptionsViewModel constructor(
    private val resourcesManager: ResourceStrings,
) : BaseController() {
    /**
     * Goes from a loading resource to either a success resource holding the filtered list or an
     * error resource.
     */
    val subscriptions = MutableLiveData<Resource<List<AutoDeliverySubscription>>>()
    val loading = MutableLiveData<Boolean>()
    val dialog = MutableLiveData<ErrorEvent>()
    /**
     * Collects every RxJava subscription this view model starts, so all can be disposed together.
     */
    val disposables = CompositeDisposable()

    var serviceId: Long? = null

    // region Load subscription list
    fun loadServiceSubscriptions() {
        // When getById returns null, the method returns before touching any LiveData, so observers
        // see no loading state.
        val service = AppComponent2.getInstance().serviceManager.getById(serviceId) ?: return
        // Set before subscribing, so observers show loading until the success callback or the
        // error handler replaces it.
        subscriptions.setValue(Resource.LoadingResource())

        val syncCallback = SubscriptionsViewModel.ServiceFilterCallback(service, this)
        val syncSuccessCallback = FunctionConsumer2(syncCallback as (Any?) -> Unit, 1)
        // The observer takes the filter callback as its success consumer; an error is turned into
        // an error resource through toError and replaces the list.
        val disposable = ConsumerSingleObserver(
            syncSuccessCallback,
            LambdaConsumer { error -> subscriptions.setValue((error as Throwable).toError(resourcesManager)) }
        )
        // Results arrive on the main thread because both consumers call MutableLiveData.setValue,
        // which must run there.
        SubscriptionManager.subscriptionsObservable()
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(disposable)
        disposables.add(disposable)
    }

    fun refreshSubscription(delivery: AutoDeliverySubscription) {
        // Both the success action and the error handler set this back to false.
        loading.setValue(true)
        val syncSubscription = SubscriptionRefreshTask(delivery)
        val syncRemoveSubscription = RemoveSubscriptionTask(this, delivery)
        // A ResponseException supplies its own message, and any other error uses the connection
        // error text; a null message falls back to error_contacting_server. The retry button runs
        // RetryLoadTask, and cancel has no action.
        val syncSubscriptionsError = { error: Throwable ->
            loading.setValue(false)
            val message =
                (if (error is ResponseException) error.message else resourcesManager.getString2(R.string.error_connection))
            val title = resourcesManager.getString2(R.string.error_dialog_title)
            val desc = message ?: resourcesManager.getString2(R.string.error_contacting_server)
            val positiveTitle = resourcesManager.getString2(R.string.btn_retry)
            val negativeTitle = resourcesManager.getString2(R.string.btn_cancel)
            val positiveBtn = ErrorAction(positiveTitle, RetryLoadTask(this, delivery))
            val negativeBtn = ErrorAction(negativeTitle, null)
            dialog.setValue(
                ErrorEvent(
                    title = title,
                    message = desc,
                    positiveAction = positiveBtn,
                    negativeAction = negativeBtn
                )
            )
        }
        // The removal runs on the io scheduler, and completion is observed on the main thread so
        // the tasks can set LiveData; CallbackConsumer with 0 calls the lambda with the error.
        val subscriptionDisposable = Completable.fromAction(syncSubscription)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(syncRemoveSubscription, CallbackConsumer(syncSubscriptionsError, 0))
        disposables.add(subscriptionDisposable)
    }

    /**
     * Success callback for loadServiceSubscriptions. For example, entries from services "A", "B"
     * and "A" with service "A" keep only the two "A" entries, ordered by title, before they are
     * published as a success resource.
     */
    class ServiceFilterCallback(
        private val service: Service,
        private val viewModel: SubscriptionsViewModel
    ) : Function1<List<AutoDeliverySubscription?>, Unit> {
        override fun invoke(result: List<AutoDeliverySubscription?>) {
            val subs = ArrayList<AutoDeliverySubscription>()
            val list = result as List<AutoDeliverySubscription>
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val s = iterator.next()
                // Names are compared with ==, so the match is exact and case-sensitive.
                if (service.name == s.serviceName) {
                    subs.add(s)
                }
            }
            val compoSubscription = SubscriptionComparator as Function2<AutoDeliverySubscription, AutoDeliverySubscription, Int>
            subs.sortWith(ComparatorAdapter(compoSubscription))
            viewModel.subscriptions.setValue(Resource.SuccessResource(subs, false))
        }
    }
}
