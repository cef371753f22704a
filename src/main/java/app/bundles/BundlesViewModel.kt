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
import app.ui4.isErrorOrEmpty
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundlesViewModel(
    val context: Context,
    val subscriptionRepository: ServiceSubscriptionCache
) {

    var currentService: Service? = null
    var subscription: du.k_2<*>? = null
    var loading = false
    var pendingRefresh = false
    var retrySubscription: du.k_2<*>? = null

    val disposables = yt.a_2()

    val bundlesSubject = tu.a_2.v<Resource<List<Bundle>>>(Resource.EmptyResource())
    val subscriptionsSubject = tu.a_2.v<Resource<List<UserBundleProduct>>>(Resource.EmptyResource())
    var downloadedBundlesSubject = tu.a_2.v<Resource<List<Bundle>>>(Resource.EmptyResource())
    var pairsSubject = tu.a_2.v<Resource<List<Pair<UserBundleProduct, Bundle>>>>(Resource.EmptyResource())

    init {
        val subs = yt.a_2()

        subs.b(
            EventBus.instance.ofType(ServicePair::class.java)
                .j(xt.a_2.a())
                .k(
                    LoginHandler(this)
                )
        )

        subs.b(
            EventBus.instance.ofType(ServiceFlagChanged::class.java)
                .j(xt.a_2.a())
                .k(
                    LogoutHandler(this)
                )
        )

        subs.b(
            EventBus.instance.ofType(BundlePurchased::class.java)
                .j(xt.a_2.a())
                .k(
                    SubscriptionChangeHandler(this)
                )
        )

        subs.b(
            EventBus.instance.ofType(CatalogSnapshot::class.java).j(xt.a_2.a())
                .k(
                    BundleChangeHandler(this)
                )
        )
        subs.b(
            EventBus.instance.ofType(CatalogItems::class.java)
                .j(xt.a_2.a())
                .k(
                    BundleUpdateHandler(this)
                )
        )
        refresh()
    }

    /**
     * Does nothing without a current service or bundle data; while loading it only records a
     * pending refresh.
     */
    fun maybeRefresh() {
        AppComponent2.getInstance().serviceManager.currentService?.let { service ->
            bundlesSubject.w()?.data?.let { bundles->
                if (loading) {
                    pendingRefresh = true
                } else if (bundles.all { it.items.isEmpty() }) {
                    loadBundles(service, bundles)
                }
            }
        }
    }

    fun refresh() {
        com.braze.ui.contentcards.view.b_2.a()?.let { service ->
            val serviceChanged = service != currentService
            val isBundleError = bundlesSubject.w().isErrorOrEmpty()
            val isSubscriptionError = subscriptionsSubject.w().isErrorOrEmpty()
            // A service change forces both reloads; otherwise only failed or empty resources
            // reload.
            val bundleRefresh = serviceChanged || isBundleError
            val subscriptionRefresh = serviceChanged || isSubscriptionError
            // Set after the comparison so serviceChanged sees the previous service.
            currentService = service

            if (bundleRefresh) {
                loading = false
                pendingRefresh = false
                bundlesSubject.b(Resource.LoadingResource())
                // Read after publishing loading, so handlers compare against this exact instance.
                val prevBundles = bundlesSubject.w()
                disposables.b(
                    ju.u_2(
                        ServiceFetcher
                            .fetchServiceData(service)
                            .t(xt.a_2.a()),
                        ErrorMapper.EMPTY_MAPPER,
                        null
                    )
                        .A(
                            BundlesLoadedHandler(prevBundles, this, service),
                            BundlesErrorHandler(prevBundles, this)
                        )
                )
            }

            if (subscriptionRefresh) {
                // Kept as the expected state so a later refresh makes these results stale.
                val prevSubs = Resource.LoadingResource<List<UserBundleProduct>>()
                subscriptionsSubject.b(prevSubs)
                disposables.b(
                    ServiceFetcher
                        .fetchServiceList(service)
                        .x()
                        .t(xt.a_2.a())
                        .A(
                            SubscriptionsHandler(this, prevSubs),
                            SubscriptionsErrorHandler(this, prevSubs)
                        )
                )
            }

            if (bundleRefresh || subscriptionRefresh) {
                // Dispose the previous combination first, or two would feed the same handler.
                retrySubscription?.let { au.b_2.dispose(it) }
                retrySubscription = wt.o_2.d(
                    bundlesSubject,
                    subscriptionsSubject,
                    BundlesCombiner(BundlesMerger, 0)
                ).o(xt.a_2.a())
                    .p(
                        ServiceResultHandler(this, service)
                    ) as du.k_2<*>
            }

            if (serviceChanged) {
                // The license stream is rebuilt only on a service change; otherwise it is fetched
                // again only when downloads are empty or failed.
                subscription?.let { au.b_2.dispose(it) }
                subscription = wt.o_2.d(
                    subscriptionRepository.fetchLicense(service),
                    bundlesSubject,
                    FlowDialogCallback(ItemComparator)
                ).o(xt.a_2.a())
                    .p(
                        BundleFilterAction(this, service)
                    ) as du.k_2<*>
            } else if (downloadedBundlesSubject.w().isErrorOrEmpty())
                subscriptionRepository.fetchLicense(service)
        }
    }

    fun loadBundles(service: Service, databaseSyreNex: List<Bundle>) {
        // Captured so results arriving after another state change are ignored.
        val expectedResource = bundlesSubject.w()
        loading = true
        pendingRefresh = false
        disposables.b(wt.u_2.q(BundlesCidHydrator(service, this, databaseSyreNex))
            .C(su.a_2.b)
            .t(xt.a_2.a())
            .A(
                { changed ->
                    if (bundlesSubject.w() == expectedResource) {
                        loading = false
                        if (changed) {
                            bundlesSubject.b(Resource.SuccessResource(databaseSyreNex, false))
                        } else if (pendingRefresh) {
                            loadBundles(service, databaseSyreNex)
                        }
                    }
                }, { e ->
                    if (bundlesSubject.w() == expectedResource) {
                        loading = false
                        bundlesSubject.b(e.toError(context))
                    }
                })
        )
    }
}
