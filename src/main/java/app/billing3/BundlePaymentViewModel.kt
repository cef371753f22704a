/*
 * Builds the list of payment options (bundle sections, single-issue products, catalog+bundle
 * pairs, bundle grids) shown for an issue, and publishes it through paymentLiveData. init stores
 * the options and calls refresh, which starts the per-cid issue loads, the bundle subscription and
 * the catalog load. Each of their callbacks calls refreshPaymentItems. That method does nothing
 * until every source is success or error; it then filters bundles, queries SKU details when there
 * are product ids, and posts the result of buildPaymentItems. The options, bundleStates and
 * issuesSource are shared by all these steps, so init must run before the loads can use the right
 * cids.
 */
package app.billing3

import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.publications.model.HubItem

import app.analytics4.CompositeAnalyticsTracker
import billing.BillingService
import app.bundles.BundlesViewModel
import app.catalog3.CatalogCache
import app.catalog3.LatestIssuesRepository
import app.config2.AppConfig
import app.config2.AppPreferences
import app.billing2.PurchaseSender
import app.issues3.IssuesRepository
import payment.PaymentViewModel
import payment.PurchaseDependencies
import app.paymentoptions.items.BundleItem
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.isError
import app.ui4.isLoading
import app.ui4.isSuccessOrError
import java.util.Date

/**
 * Passes most dependencies to PaymentViewModel and keeps its own references to the bundle
 * repository and the purchase delegate.
 */
class BundlePaymentViewModel constructor(
        bundleRepository: BundlesViewModel,
        resourcesManager: ResourceStrings,
        issueRepository: IssuesRepository,
        billingService: BillingService,
        appConfiguration: AppConfig,
        inAppDataSource: PurchaseSender,
        userSettings: AppPreferences,
        paymentDataDelegate: PurchaseDependencies,
        analyticsTracker: CompositeAnalyticsTracker
) : PaymentViewModel(
        issueRepository,
        billingService,
        appConfiguration,
        inAppDataSource,
        resourcesManager,
        userSettings,
        paymentDataDelegate,
        analyticsTracker
) {
    /**
     * When cids is null, the cid of getIssueResponse is used instead. notAllowBuyingSingleIssue
     * skips the single-issue stage, and showSingleIssueAsLatest is forwarded to the single-issue
     * items.
     */
    data class BundlePaymentOptions(
            val getIssueResponse: GetIssuesResponse?,
            val cids: List<String>?,
            val notAllowBuyingSingleIssue: Boolean,
            val showSingleIssueAsLatest: Boolean
    )

    var options: BundlePaymentOptions? = null

    /**
     * Options are replaced before refresh because cids and publicationDate are read from them
     * during loading.
     */
    fun init(options: BundlePaymentOptions) {
        this.options = options
        refresh()
    }

    private val bundleRepository: BundlesViewModel = bundleRepository
    private val paymentDelegate: PurchaseDependencies = paymentDataDelegate
    /**
     * Holds the bundle subscription and the SKU query observers, so that disposables.clear in
     * onCleared stops them all.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Lets loadIssues remove the previous bundle subscription before it subscribes again;
     * CompositeDisposable.remove also disposes it.
     */
    private var bundlesDisposable: io.reactivex.disposables.Disposable? = null
    private var issuesSource: Resource<List<Issue>>? = Resource.EmptyResource()
    /**
     * Insertion-ordered issue state per cid; refreshPaymentItems waits until every value is
     * success or error.
     */
    private val bundleStates = linkedMapOf<String, Resource<List<Issue>>>()
    private val filterLoader = CatalogCache(null)
    private val issuesCache = LatestIssuesRepository(
            resourcesManager.getInteger2(R.integer.publications_latest_issues_count),
            2
    )
    /**
     * Receives LoadingResource from refresh and the bundles resource carrying the built items from
     * refreshPaymentItems.
     */
    val paymentLiveData = androidx.lifecycle.MutableLiveData<Resource<List<BundleItem<*>>>>()
    var errorMessage = androidx.lifecycle.MutableLiveData<String>()

    /**
     * Builds the sections in this order: all-access, single issue, paired per cid, grids, then
     * restore and footer. Each stage removes the bundles it used from filteredBundles, so later
     * stages only see the leftovers.
     */
    fun buildPaymentItems(
            bundles: List<Bundle>,
            iapProducts: List<IapProduct>?,
            issueResponse: GetIssuesResponse?
    ): List<BundleItem<*>> {
        // Works on a copy so the removals below do not touch the caller's list.
        val filteredBundles = bundles.toMutableList()

        val newPayments = mutableListOf<BundleItem<*>>()

        val filter = cids
        val publicationDate = publicationDate

        // Find matching bundle from core services
        val accessBundles = filteredBundles.filter {
            // All-access bundles that are unsubscribed and active on the issue date form one
            // title-sorted section, shown with the catalog's newspapers.
            !it.isSubscribed && it.isAllAccess && it.isActiveOn(publicationDate)
        }.sortedWith(BundleTitleComparator<Bundle>())
        if (accessBundles.isNotEmpty()) {
            // A null or still-empty catalog gives the section no newspapers rather than skipping
            // it.
            val newspapers = issuesSource?.data ?: emptyList()
            newspapers.toNewspaperItems(filter, publicationDate).let {
                val bundleGridItem = BundleItem.BundleSectionItem(accessBundles, it)
                newPayments.add(bundleGridItem)
            }
            filteredBundles.removeAll(accessBundles)
        }

        // Adding single issue payment products
        if (options?.notAllowBuyingSingleIssue != true) {
            // IAP products take precedence; prepaid subscribed bundles are used only when there
            // are none.
            if (iapProducts?.isNotEmpty() == true) {
                newPayments.addAll(
                        iapProducts.map {
                            BundleItem.IapProductItem(
                                    it,
                                    issueResponse,
                                    options?.showSingleIssueAsLatest ?: false
                            )
                        }
                )
            } else {
                // Add the subscribed prepaid bundles of the issue's newspaper
                options?.getIssueResponse?.cid?.let { cid ->
                    val date = publicationDate
                    val singleSubscriptionBundles = filteredBundles.filter { bundle ->
                        bundle.isSubscribed && bundle.isPrepaidIssueDateList
                    }
                    for (bundle in singleSubscriptionBundles) {
                        // Each subscribed prepaid bundle must have an info for the cid, because
                        // first throws if none matches.
                        val bundleInfo = bundle.bundleInfos.first { it.catalogId == cid }.let {
                            if (it.issueDate != date && date != null) {
                                // The info is copied before its date is changed, so the shared
                                // bundle info keeps its own date.
                                it.copy().apply { issueDate = date }
                            } else it
                        }

                        newPayments.add(
                                BundleItem.NewspaperBundleItem(bundleInfo, bundle, options?.showSingleIssueAsLatest ?: false)
                        )
                        // The bundle came from filteredBundles and has not been removed yet, so
                        // remove succeeds and the loop stops after the first bundle.
                        if (filteredBundles.remove(bundle)) break
                    }
                }
            }
        }

        // Find pairs of the catalog+bundle and add them
        for (catalogId in cids) {
            val catalogIssues = bundleStates[catalogId]?.data
            // A cid whose issues are missing or empty gets no paired section.
            if (catalogIssues.isNullOrEmpty()) continue // Ignore pairs without issues

            filteredBundles
                    .filter { bundle ->
                        bundle.isActiveOn(publicationDate) &&
                                ((bundle.isSubscribed && !bundle.isPrepaidIssueDateList) || (!bundle.isSubscribed && bundle.cidList.size == 1)) &&
                                bundle.bundleInfos.any {
                                    // An info with catalogId "all" matches every cid.
                                    it.catalogId == catalogId || it.catalogId == "all"
                                }
                    }
                    .filter { bundle ->
                        val bundleInfo = bundle.bundleInfos.firstOrNull {
                            it.catalogId == catalogId || it.catalogId == "all"
                        }
                        // Elvis binds tighter than the comparison, so a bundle passes if either
                        // its info price or its own price is above zero.
                        bundleInfo?.price ?: 0.0f > 0.0f || bundle.price > 0.0f
                    }
                    .mapNotNull { bundle ->
                        val bundleInfo = bundle.bundleInfos.firstOrNull {
                            it.catalogId == catalogId ||
                                    it.catalogId == "all"
                        }
                        val issuePrice = bundleInfo?.price ?: 0.0f
                        if (!bundle.isSubscribed && issuePrice <= 0.0f && bundleInfo != null) {
                            // Mutates the shared info in place. For example, an info price of 0 on
                            // an unsubscribed bundle priced 4.99 becomes 4.99.
                            bundleInfo.price = bundle.price
                        }
                        // Removed so that later cids and the grid stage cannot reuse this bundle.
                        filteredBundles.remove(bundle)
                        if (bundleInfo != null) Pair(bundle, bundleInfo) else null
                    }
                    .sortedWith(NewspaperPairComparator<Any>())
                    .let { pairList ->
                        if (pairList.isNotEmpty()) {
                            // Paired issues keep their loaded order and dates.
                            val issues = catalogIssues.toNewspaperItems(null, null)
                            newPayments.add(BundleItem.PairedBundleItem(pairList, issues))
                        }
                    }
        }

        // Group the remaining not subscribed bundles by their newspapers
        val gridItems = mutableListOf<BundleItem<*>>()
        filteredBundles
                .filter {
                    // Only unsubscribed, active bundles that are left over reach the grid.
                    !it.isSubscribed
                            && it.isActiveOn(publicationDate)
                }
                .groupBy { it.cidList.distinct() } // Group by cids
                .forEach { entry ->
                    val sortedBundles = entry.value.sortedWith(BundleComparator<Bundle>())
                    // The group's newspapers come from the items of its first bundle, not of the
                    // sorted list.
                    val issues = (entry.value.first().items as List<Issue>).toNewspaperItems(filter, publicationDate)
                    gridItems.add(BundleItem.BundleGridItem(sortedBundles, issues))
                    filteredBundles.removeAll(entry.value)
                }
        // Sorting is skipped when there are zero or one grids.
        if (gridItems.size > 1) {
            gridItems.sortWith(BundleInfoComparator<Any>())
        }
        newPayments.addAll(gridItems)

        // The restore and footer rows are added only when at least one payment item exists.
        if (newPayments.isNotEmpty()) {
            newPayments.add(BundleItem.RestorePurchasesItem())
            newPayments.add(BundleItem.FooterItem())
        }

        return newPayments
    }

    // Newspapers of the given cids come first, moved to the given issue date
    private fun List<Issue>.toNewspaperItems(cids: List<String>?, issueDate: Date?): List<HubItem.Newspaper> {
        val items = mutableListOf<HubItem.Newspaper>()
        var matchedCount = 0
        for (issue in this) {
            var mutableIssue = issue
            if (cids != null && cids.contains(mutableIssue.cid)) {
                if (issueDate != null && mutableIssue.issueDate != issueDate) {
                    mutableIssue = (mutableIssue.clone() as Issue).apply { this.issueDate = issueDate }
                }
                items.add(matchedCount, HubItem.Newspaper(mutableIssue))
                matchedCount++
                continue
            }
            items.add(HubItem.Newspaper(mutableIssue))
        }
        return items
    }

    // The response's cid is used only when no cids are given
    private val cids: List<String> get() {
        val cids = options?.cids
        // A non-null options.cids, even an empty one, is returned as given; the response cid is
        // used only when options.cids is null.
        val defaultCid = if (cids == null) options?.getIssueResponse?.cid else null
        return when {
            cids != null -> cids
            defaultCid != null -> listOf(defaultCid)
            else -> emptyList()
        }
    }

    /**
     * This is null when options or the response is null; isActiveOn and the item builders then
     * receive null.
     */
    private val publicationDate: Date? get() = options?.getIssueResponse?.date

    fun loadIssueImage(activity: android.app.Activity, params: app.render.LoadIssueThumbnailParams, callback: (android.graphics.Bitmap) -> Unit) {
        // Loads the thumbnail into a target that hands the bitmap to the callback.
        params.loadForActivity(activity).into(BitmapCallbackTarget(callback, params.getWidthParam()))
    }

    fun refresh() {
        // Without a current service nothing is loaded and no state is posted.
        val service = app.di2.AppComponent2.getInstance().serviceManager.currentService ?: return
        loadIssues(service)
        bundleRepository.refresh()
        // LoadingResource is posted only while some source is still loading; otherwise the last
        // posted items stay.
        val hasToUpdateUiState = bundleRepository.bundlesSubject.getValue() is Resource.LoadingResource<*> ||
                bundleStates.any { it.value.isLoading } || issuesSource.isLoading
        if (hasToUpdateUiState) {
            paymentLiveData.setValue(Resource.LoadingResource())
        }
    }

    fun loadIssues(service: Service) {
        val filter = NewspaperFilters.createDefault().apply {
            setSingleService(service)
        }

        for (cid in cids) {
            // The cache returns the current resource, or null, which is stored as EmptyResource.
            // Later results overwrite the entry and rebuild the items.
            bundleStates[cid] = issuesCache.getOrLoadIssues(Pair(service, cid)) { item ->
                bundleStates[cid] = item
                refreshPaymentItems()
            } ?: Resource.EmptyResource()
        }
        bundlesDisposable?.let { disposables.remove(it) }
        // Every emission of bundlesSubject triggers a rebuild; errors are ignored here because
        // refreshPaymentItems reads the subject's value.
        bundleRepository.bundlesSubject.subscribe(
                { refreshPaymentItems() },
                { },
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
        ).apply {
            bundlesDisposable = this
            disposables.add(this)
        }
        // The catalog load uses the default filters limited to the current service; its callback
        // updates issuesSource and rebuilds.
        issuesSource = filterLoader.loadCatalog(filter) {
            issuesSource = it
            refreshPaymentItems()
        }
    }

    /**
     * Entries in error are dropped from the cache and reset to EmptyResource, and a failed catalog
     * clears the catalog cache, so that refresh loads them again. Replacing the values of existing
     * keys does not change the map's structure during iteration.
     */
    fun resetStaleStates() {
        for (entry in bundleStates) {
            if (entry.value.isError) {
                issuesCache.remove(entry.key)
                bundleStates[entry.key] = Resource.EmptyResource()
            }
        }
        if (issuesSource is Resource.ErrorResource<*>) {
            issuesSource = Resource.EmptyResource()
            filterLoader.clearAll()
        }
        refresh()
    }

    /**
     * Stops the subscriptions and pending SKU queries, and clears both caches.
     */
    override fun onCleared() {
        super.onCleared()

        disposables.clear()
        filterLoader.clearAll()
        issuesCache.clearCache()
    }

    private fun refreshPaymentItems() {
        val hasResolvedAllData = bundleRepository.bundlesSubject.getValue().isSuccessOrError &&
                bundleStates.values.all { it.isSuccessOrError } &&
                issuesSource.isSuccessOrError

        // The list is built only once the bundles, every cid's issues and the catalog are each
        // success or error.
        if (!hasResolvedAllData) return

        val filter = cids

        // A null subject value is treated as a successful empty bundle list.
        val bundles = bundleRepository.bundlesSubject.getValue() ?: Resource.SuccessResource(
                emptyList(),
                false
        )

        val options = options
        val response = options?.getIssueResponse

        // Find IAP bundles matching core service bundles
        val accessBundleIapProducts = response?.iapProducts?.filterTo(ArrayList()) { iapProduct ->
            iapProduct.internalBundleId != null
        }
        // Find IAP products without bundle id
        val productsWithoutBundles = response?.iapProducts?.filterTo(ArrayList()) { iapProduct ->
            iapProduct.internalBundleId == null
        }

        // If the bundles resource has no data, nothing is posted.
        val filteredBundles = bundles.data?.filter bundles@{ bundle ->
            // Bundle belonging to IAP bundle
            val iapProduct = accessBundleIapProducts?.firstOrNull {
                it.internalBundleId == bundle.code
            }
            // A bundle linked to an IAP product is kept even if it is hidden or does not match the
            // cids.
            if (iapProduct != null) {
                bundle.iapProduct = iapProduct
                return@bundles true
            }

            // Ignore hidden bundles
            if (bundle.isHidden) {
                return@bundles false
            }

            // Without a CID filter only paid bundles that are not subscribed are shown
            if (filter == emptyList<String>()) {
                return@bundles !bundle.isSubscribed && bundle.price > 0.0f
            }

            // With cids present, a bundle must be subscribed or priced, and must match at least
            // one cid.
            return@bundles (bundle.isSubscribed || bundle.price > 0.0f) &&
                    bundle.matchesCid(*filter.toTypedArray())
        } ?: return

        val productIds = filteredBundles.filter { it.productId != null }.map { it.productId ?: "" }
        val skuIdList = (productsWithoutBundles?.mapNotNull { it.sku } ?: emptyList()) + productIds

        // Both the success handler and the error handler post the same items, so a failed SKU
        // query still shows the list.
        if (skuIdList.isNotEmpty()) {
            // Posts the payment items once the product details are loaded
            val observer = io.reactivex.internal.observers.ConsumerSingleObserver<Any?>(
                    { _ ->
                        paymentLiveData.postValue(bundles.withData(buildPaymentItems(
                                filteredBundles,
                                productsWithoutBundles,
                                response
                        )))
                    },
                    { _ ->
                        paymentLiveData.postValue(bundles.withData(buildPaymentItems(
                                filteredBundles,
                                productsWithoutBundles,
                                response
                        )))
                    }
            )
            paymentDelegate.querySkuDetails(skuIdList).subscribe(observer)
            // Added to disposables so that onCleared can cancel a pending query.
            disposables.add(observer)
        } else {
            // With no SKUs to query, the items are posted at once.
            paymentLiveData.postValue(bundles.withData(buildPaymentItems(
                    filteredBundles,
                    productsWithoutBundles,
                    response
            )))
        }
    }
}
