/*
 * Holds bundles and the user's bundle subscriptions for the current service as Resources in
 * BehaviorSubjects. refresh fetches whichever side is stale. Handler classes write results back
 * only if the subject still holds the resource they started from, and loadBundles then hydrates
 * bundles off the main thread. Two combineLatest streams join the subjects for MainScreen3 and
 * BundleFilterAction. EventBus handlers registered in init drive refresh, maybeRefresh and the
 * logout reset.
 */
package app.bundles

import android.content.Context
import app.account4.ServiceSubscriptionCache
import app.api.ServiceFetcher
import app.di2.AppComponent2
import app.events.BundlePurchased
import app.events.CatalogItems
import app.events.CatalogSnapshot
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.extensions2.toError
import syrenex.UserBundleProduct
import app.rx2.EventBus
import app.ui4.Resource
import app.ui4.SubscriptionState
import app.ui4.isErrorOrEmpty
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundlesViewModel(
    val context: Context,
    val subscriptionRepository: ServiceSubscriptionCache
) {

    /**
     * Service of the last refresh; a mismatch means a switch, and LogoutHandler sets it to null.
     */
    var currentService: Service? = null
    /**
     * License and bundles stream; disposed on a service switch and on logout.
     */
    var subscription: io.reactivex.internal.observers.LambdaObserver<*>? = null
    /**
     * True while a hydration runs; maybeRefresh then defers via pendingRefresh.
     */
    var loading = false
    /**
     * Asks loadBundles to run again if the current pass ends without changes.
     */
    var pendingRefresh = false
    /**
     * Merge stream feeding MainScreen3; replaced when either side is refetched.
     */
    var retrySubscription: io.reactivex.internal.observers.LambdaObserver<*>? = null

    val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Subjects start as EmptyResource; handlers compare getValue with == to drop stale results.
     */
    val bundlesSubject = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.EmptyResource())
    val subscriptionsSubject = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<UserBundleProduct>>>(Resource.EmptyResource())
    var downloadedBundlesSubject = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Bundle>>>(Resource.EmptyResource())
    var pairsSubject = io.reactivex.subjects.BehaviorSubject.createDefault<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.EmptyResource())

    /**
     * Handlers are observed on the main thread, where they touch the fields above; refresh runs
     * after all five are registered.
     */
    init {
        val subs = io.reactivex.disposables.CompositeDisposable()

        subs.add(
            EventBus.instance.ofType(ServicePair::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    LoginHandler(this)
                )
        )

        subs.add(
            EventBus.instance.ofType(ServiceFlagChanged::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    LogoutHandler(this)
                )
        )

        subs.add(
            EventBus.instance.ofType(BundlePurchased::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    SubscriptionChangeHandler(this)
                )
        )

        subs.add(
            EventBus.instance.ofType(CatalogSnapshot::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    BundleChangeHandler(this)
                )
        )
        subs.add(
            EventBus.instance.ofType(CatalogItems::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    BundleUpdateHandler(this)
                )
        )
        refresh()
    }

    /**
     * Does nothing without a current service or bundle data. all is true on an empty list, so no
     * bundles still reaches loadBundles; any bundle with items stops it.
     */
    fun maybeRefresh() {
        AppComponent2.getInstance().serviceManager.currentService?.let { service ->
            bundlesSubject.getValue()?.data?.let { bundles->
                if (loading) {
                    pendingRefresh = true
                } else if (bundles.all { it.items.isEmpty() }) {
                    loadBundles(service, bundles)
                }
            }
        }
    }

    /**
     * Example: same service, bundles in error, subscriptions successful: only bundles are
     * refetched, the merge stream is rebuilt, and the license stream is kept.
     */
    fun refresh() {
        app.di2.AppComponent2.getInstance().serviceManager.currentService?.let { service ->
            val serviceChanged = service != currentService
            val isBundleError = bundlesSubject.getValue().isErrorOrEmpty
            val isSubscriptionError = subscriptionsSubject.getValue().isErrorOrEmpty
            val bundleRefresh = serviceChanged || isBundleError
            val subscriptionRefresh = serviceChanged || isSubscriptionError
            currentService = service

            if (bundleRefresh) {
                // A new fetch supersedes any hydration, dropping its deferral.
                loading = false
                pendingRefresh = false
                bundlesSubject.onNext(Resource.LoadingResource())
                // Captures the loading resource just emitted; a later refresh or logout replaces
                // it, so this fetch's handlers then do nothing.
                val prevBundles = bundlesSubject.getValue()
                // Fetch errors go to ErrorMapper.EMPTY_MAPPER for a replacement value; only a
                // failure there reaches BundlesErrorHandler.
                disposables.add(
                    io.reactivex.internal.operators.single.SingleOnErrorReturn(
                        ServiceFetcher
                            .fetchServiceData(service)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()),
                        ErrorMapper.EMPTY_MAPPER,
                        null
                    )
                        .subscribe(
                            BundlesLoadedHandler(prevBundles, this, service),
                            BundlesErrorHandler(prevBundles, this)
                        )
                )
            }

            if (subscriptionRefresh) {
                // A fresh instance the handlers compare against to ignore superseded responses.
                val prevSubs = Resource.LoadingResource<List<UserBundleProduct>>()
                subscriptionsSubject.onNext(prevSubs)
                // retry(1) requests the list at most twice before the error handler runs.
                disposables.add(
                    ServiceFetcher
                        .fetchServiceList(service)
                        .retry(1)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                            SubscriptionsHandler(this, prevSubs),
                            SubscriptionsErrorHandler(this, prevSubs)
                        )
                )
            }

            if (bundleRefresh || subscriptionRefresh) {
                retrySubscription?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
                // Both subjects have defaults, so combineLatest emits at once; BundlesMerger never
                // returns null, so the !! holds.
                retrySubscription = io.reactivex.Observable.combineLatest(
                    bundlesSubject,
                    subscriptionsSubject,
                    io.reactivex.functions.BiFunction<Any, Any, Any> { bundles, subscriptions -> BundlesMerger(bundles, subscriptions)!! }
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe {
                        MainScreen3(this, service)(it as Resource<List<Pair<UserBundleProduct, Bundle>>>)
                    } as io.reactivex.internal.observers.LambdaObserver<*>
            }

            if (serviceChanged) {
                // Rebuilt only on a service switch, after disposing the old stream.
                subscription?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
                subscription = io.reactivex.Observable.combineLatest(
                    subscriptionRepository.fetchLicense(service),
                    bundlesSubject,
                    FlowDialogCallback(ItemComparator)
                ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe {
                        BundleFilterAction(this, service)(it as Resource<Pair<SubscriptionState, List<Bundle>>>)
                    } as io.reactivex.internal.observers.LambdaObserver<*>
            } else if (downloadedBundlesSubject.getValue().isErrorOrEmpty)
                // Same service: fetchLicense is called again only while downloaded bundles are
                // error or empty.
                subscriptionRepository.fetchLicense(service)
        }
    }

    /**
     * Hydration runs on the computation scheduler; results apply only if the subject still holds
     * the resource present at the start.
     */
    fun loadBundles(service: Service, databaseSyreNex: List<Bundle>) {
        val expectedResource = bundlesSubject.getValue()
        loading = true
        pendingRefresh = false
        disposables.add(io.reactivex.Single.fromCallable(BundlesCidHydrator(service, databaseSyreNex))
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { changed ->
                    if (bundlesSubject.getValue() == expectedResource) {
                        loading = false
                        // A change is published as success with the same list object.
                        if (changed) {
                            bundlesSubject.onNext(Resource.SuccessResource(databaseSyreNex, false))
                        } else if (pendingRefresh) {
                            // Unchanged but re-requested mid-pass: hydrate the same list again.
                            loadBundles(service, databaseSyreNex)
                        }
                    }
                }, { e ->
                    if (bundlesSubject.getValue() == expectedResource) {
                        loading = false
                        bundlesSubject.onNext(e.toError(context))
                    }
                })
        )
    }
}
