/*
 * Broadcasts analytics events, plus reader, permission, navigation and publication-view callbacks,
 * to a group of trackers kept in one mutable list. The constructor fills the list from a set, and
 * addTracker appends to it, so calls are delivered in the set's iteration order followed by later
 * additions in the order they were added. Each override reads the list at call time and passes its
 * arguments through unchanged, including nulls. No call catches exceptions, so a throwing tracker
 * stops delivery to the trackers after it, and the exception propagates to the caller.
 */
package app.analytics4

import android.app.Activity

import app.library2.LibraryItem

import app.article5.AdItem
import app.article5.Article

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Fans every call out to each registered tracker in list order. Calls declared by the
 * AnalyticsTracker interface reach every tracker; calls from PermissionCallbacks,
 * ReaderControls, PublicationsView and NavigationListener reach only
 * trackers that also implement that interface, and are skipped for the rest.
 */
class CompositeAnalyticsTracker(registeredTrackers: Set<AnalyticsTracker>) :
    AnalyticsTracker,
    PermissionCallbacks,
    ReaderControls,
    NavigationListener,
    PublicationsView {

    /**
     * The list is public and exposed as a plain Java field, so outside code can add, remove or
     * reorder trackers directly, and every dispatch uses the list as it is at that moment. When
     * the list is empty, every method returns without doing anything.
     */
    @JvmField
    val trackers = ArrayList<AnalyticsTracker>()

    /**
     * This runs once, at construction. Because the source is a Set, the list starts with no
     * duplicates, and its first entries follow the order in which that set iterates.
     */
    init {
        // Copies the passed set of trackers to the internal list
        this.trackers.addAll(registeredTrackers)
    }

    /**
     * The tracker goes at the end of the list, so it receives each call after the trackers already
     * present. ArrayList.add always returns true, and nothing checks for duplicates, so adding a
     * tracker that is already listed makes it receive every call twice.
     */
    fun addTracker(tracker: AnalyticsTracker): Boolean {
        return trackers.add(tracker)
    }

    /**
     * Unfiltered dispatch walks the list with its own iterator. If a tracker calls addTracker or
     * changes trackers while handling a call, the fail-fast ArrayList iterator can throw
     * ConcurrentModificationException.
     */
    override fun trackAppLaunch() {
        trackers.forEach { it.trackAppLaunch() }
    }

    override fun trackLogin() {
        trackers.forEach { it.trackLogin() }
    }

    override fun trackSignUp() {
        trackers.forEach { it.trackSignUp() }
    }

    /**
     * These expression-bodied overrides return the Unit produced by forEach, so they behave the
     * same as the block-bodied overrides.
     */
    override fun trackMyLibraryView() = trackers.forEach { it.trackMyLibraryView() }
    override fun trackTopStoriesView() = trackers.forEach { it.trackTopStoriesView() }
    override fun trackPublicationsView(screenName: String) = trackers.forEach { it.trackPublicationsView(screenName) }
    override fun trackDownloadedView() = trackers.forEach { it.trackDownloadedView() }

    override fun trackLogout() {
        trackers.forEach { it.trackLogout() }
    }

    /**
     * A null item is forwarded to every tracker as it is, and nothing here filters it out.
     * trackNewspaperRemoved below treats null the same way.
     */
    override fun trackNewspaper(item: LibraryItem?) {
        trackers.forEach { it.trackNewspaper(item) }
    }

    override fun trackNewspaperFavourite(item: LibraryItem) {
        trackers.forEach { it.trackNewspaperFavourite(item) }
    }

    override fun trackServiceConnected(method: String, service: Service) {
        trackers.forEach { it.trackServiceConnected(method, service) }
    }

    override fun trackSubscribeClick() {
        trackers.forEach { it.trackSubscribeClick() }
    }

    override fun trackCardInteraction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        trackers.forEach { it.trackCardInteraction(card, action, context) }
    }

    override fun trackNotificationsToggle(enabled: Boolean) {
        trackers.forEach { it.trackNotificationsToggle(enabled) }
    }

    override fun trackPersonalizationToggle(enabled: Boolean) {
        trackers.forEach { it.trackPersonalizationToggle(enabled) }
    }

    override fun trackOnboardingStart() {
        trackers.forEach { it.trackOnboardingStart() }
    }

    override fun trackOnboardingComplete() {
        trackers.forEach { it.trackOnboardingComplete() }
    }

    override fun trackNavigation(from: String, to: String) {
        trackers.forEach { it.trackNavigation(from, to) }
    }

    /**
     * The Activity is only passed along to the trackers for this one call. The composite never
     * stores a reference to it.
     */
    override fun trackLinkOpened(context: Activity, type: String, term: String) {
        trackers.forEach { it.trackLinkOpened(context, type, term) }
    }

    override fun trackSettingsChanged() {
        trackers.forEach { it.trackSettingsChanged() }
    }

    override fun trackDrawerOpened() {
        trackers.forEach { it.trackDrawerOpened() }
    }

    override fun trackSessionEnd() {
        trackers.forEach { it.trackSessionEnd() }
    }

    /**
     * Parameters arrive as to and then from, which is the reverse of trackNavigation. Each value
     * is forwarded by position, and all three text values are Strings, so the compiler will not
     * catch a caller that swaps them.
     */
    override fun trackPermissionFlow(granted: Boolean, to: String, from: String, flowType: AnalyticsTracker.FlowType) {
        trackers.forEach {it.trackPermissionFlow(granted, to, from, flowType)}
    }

    override fun trackFlowStep(to: String, from: String, flowType: AnalyticsTracker.FlowType) {
        trackers.forEach { it.trackFlowStep(to, from, flowType) }
    }

    /**
     * Every tracker receives this. A tracker added through addTracker after an Activity resumed
     * can therefore get onActivityPaused without ever having seen the matching onActivityResumed.
     */
    override fun onActivityResumed(context: Activity) {
        trackers.forEach { it.onActivityResumed(context) }
    }

    override fun onActivityPaused(context: Activity) {
        trackers.forEach { it.onActivityPaused(context) }
    }

    override fun trackScreenView(context: Activity) {
        trackers.forEach { it.trackScreenView(context) }
    }

    override fun onHomeOpened(context: Activity) {
        trackers.forEach { it.onHomeOpened(context) }
    }

    override fun onTabSwitch() {
        trackers.forEach { it.onTabSwitch() }
    }

    override fun onNavigate() {
        // Only trackers that also implement NavigationListener receive this; with none
        // registered the call does nothing.
        trackers.filterIsInstance<NavigationListener>().forEach { it.onNavigate() }
    }

    override fun onIssueOpened(context: Activity) {
        trackers.forEach { it.onIssueOpened(context) }
    }

    override fun onArticleOpened(context: Activity) {
        trackers.forEach { it.onArticleOpened(context) }
    }

    override fun onSettingsOpened(context: Activity) {
        trackers.forEach { it.onSettingsOpened(context) }
    }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
        trackers.forEach { it.trackNewspaperOpened(context, newspaper) }
    }

    override fun trackCollectionOpened(context: Activity, collection: Collection) {
        trackers.forEach { it.trackCollectionOpened(context, collection)
        }
    }

    /**
     * cid and sourceLanguage may be null and are forwarded unchanged. issueDate and language are
     * non-null by their declared types.
     */
    override fun trackTranslation(cid: String?, issueDate: String, language: String, sourceLanguage: String?) {
        trackers.forEach { it.trackTranslation(cid, issueDate, language, sourceLanguage) }
    }

    override fun trackSearchQuery(context: Activity, term: String) {
        trackers.forEach { it.trackSearchQuery(context, term) }
    }

    override fun trackDialogShown(context: Activity, path: String) {
        trackers.forEach { it.trackDialogShown(context, path) }
    }

    override fun trackArticleOpened(context: Activity, article: Article) {
        trackers.forEach { it.trackArticleOpened(context, article) }
    }

    override fun trackArticleShare(context: Activity, article: Article) {
        trackers.forEach { it.trackArticleShare(context, article) }
    }

    override fun onCommentInput(context: Activity, article: Article) = trackers.forEach { it.onCommentInput(context, article) }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
        trackers.forEach { it.trackNewspaperView(context, newspaper) }
    }

    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {
        trackers.forEach { it.trackNewspaperShare(context, newspaper) }
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        trackers.forEach { it.trackCatalogOpened(context, newspaper) }
    }

    override fun trackDownloadStart(context: Activity) {
        trackers.forEach { it.trackDownloadStart(context) }
    }

    override fun onPaywallShown(context: Activity) {
        trackers.forEach { it.onPaywallShown(context) }
    }

    override fun trackAdImpression(context: Activity) {
        trackers.forEach { it.trackAdImpression(context) }
    }

    /**
     * The term and the SearchContext value go to every tracker together in one call, so every
     * tracker sees the same pairing of term and context.
     */
    override fun trackSearchContext(context: Activity, term: String, contextName: AnalyticsTracker.SearchContext) {
        trackers.forEach { it.trackSearchContext(context, term, contextName) }
    }

    override fun trackError(section: String) {
        trackers.forEach { it.trackError(section) }
    }

    override fun trackBackPressed() {
        trackers.forEach { it.trackBackPressed() }
    }

    override fun trackNewspaperAdded(newspaper: Issue) {
        trackers.forEach { it.trackNewspaperAdded(newspaper) }
    }

    override fun trackContentShared(
        content: AnalyticsTracker.ContentType,
        title: String
    ) {
        trackers.forEach { it.trackContentShared(content, title) }
    }

    override fun trackArticleSaved(permission: String, granted: Boolean) {
        trackers.forEach { it.trackArticleSaved(permission, granted) }
    }

    override fun trackArticleView(article: Article) {
        trackers.forEach { it.trackArticleView(article) }
    }

    override fun trackUrlOpened(copy: String) {
        trackers.forEach { it.trackUrlOpened(copy) }
    }

    override fun trackSearchTerm(method: String) {
        trackers.forEach { it.trackSearchTerm(method) }
    }

    override fun trackAdClick(contentId: String, contentName: String) {
        trackers.forEach { it.trackAdClick(contentId, contentName) }
    }

    override fun trackFavouriteToggle(newspaper: Issue, favourite: Boolean) {
        trackers.forEach { it.trackFavouriteToggle(newspaper, favourite) }
    }

    override fun trackRefresh() {
        trackers.forEach { it.trackRefresh() }
    }

    fun logPageEvent(
        type: AdItem.MediaType,
        action: String,
        issueDate: String,
        issueSlug: String,
        pageNumber: String
    ) {
        // no-op
    }

    override fun trackSearch(selection: String) {
        trackers.forEach { it.trackSearch(selection) }
    }

    override fun trackNewspaperRemoved(item: LibraryItem?) {
        trackers.forEach { it.trackNewspaperRemoved(item) }
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
        trackers.forEach { it.trackNewspaperDownload(newspaper) }
    }

    override fun onPermissionResult(
        activity: Activity,
        requestCode: Int,
        title: String
    ) {
        // Delivered only to trackers that also implement PermissionCallbacks; others are
        // skipped, not failed.
        trackers.filterIsInstance<PermissionCallbacks>().forEach {
            it.onPermissionResult(activity, requestCode, title) }
    }

    /**
     * This uses the same PermissionCallbacks filter as onPermissionResult, so a given tracker
     * receives both permission outcomes or neither of them.
     */
    override fun onPermissionDenied(requestCode: Int, title: String) {
        trackers.filterIsInstance<PermissionCallbacks>().forEach {
            it.onPermissionDenied(requestCode, title)
        }
    }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {
        trackers.forEach { it.trackPermissionChoice(action) }
    }

    override fun setPageState(
        state: Int, enabled: Boolean
    ) {
        // The filter is re-run on every call, so a tracker added later through addTracker starts
        // receiving search calls as long as it implements ReaderControls.
        trackers.filterIsInstance<ReaderControls>().forEach {
            // state is an Int passed through as it is, and this class does no range checking on
            // it.
            it.setPageState(state, enabled)
        }
    }

    /**
     * Every ReaderControls method runs the filter again. filterIsInstance first copies the
     * matching trackers into a new list, and the loop then walks that copy. As a result, changing
     * trackers during this dispatch does not disturb the loop, and a tracker added mid-dispatch
     * only receives the next call.
     */
    override fun setZoomEnabled(enabled: Boolean) {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.setZoomEnabled(enabled)
        }
    }

    override fun setSelectionMode(enabled: Boolean) {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.setSelectionMode(enabled)
        }
    }

    override fun setNightMode(nightMode: Boolean) {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.setNightMode(nightMode)
        }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.setFullscreen(fullscreen)
        }
    }

    override fun showPageNumber() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.showPageNumber()
        }
    }

    override fun showMenu() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.showMenu()
        }
    }

    override fun hideMenu() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.hideMenu()
        }
    }

    override fun showToolbar() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.showToolbar()
        }
    }

    override fun showProgress() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.showProgress()
        }
    }

    override fun scrollToTop() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.scrollToTop()
        }
    }

    override fun resetPage() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.resetPage()
        }
    }

    override fun refresh() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.refresh()
        }
    }

    /**
     * Neither close nor the finish call below removes anything from the list, so later events
     * still reach every tracker.
     */
    override fun close() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.close()
        }
    }

    override fun finish() {
        trackers.filterIsInstance<ReaderControls>().forEach {
            it.finish()
        }
    }

    override fun onPageChanged(page: Int) {
        // Sent to every tracker, unlike the other page-state calls, which go only to
        // ReaderControls implementers.
        trackers.forEach { it.onPageChanged(page) }
    }

    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        relatedArticle: Article?,
        finished: Boolean
    ) {
        trackers.forEach {
            // Named arguments keep each value tied to its parameter. navigationType and direction
            // are both Strings, and article and relatedArticle are both Articles, so passing them
            // by position would let a swap compile silently.
            it.trackArticleRead(
                navigationType = navigationType,
                direction = direction,
                article = article,
                relatedArticle = relatedArticle,
                finished = finished
            )
        }
    }

    override fun showEmpty() {
        // Only trackers that also implement PublicationsView receive this; the filter
        // builds a new list on each call.
        trackers.filterIsInstance<PublicationsView>().forEach {
            it.showEmpty()
        }
    }

    /**
     * With no PublicationsView implementer in the list, this call and the other PublicationsView
     * calls below do nothing.
     */
    override fun showError() {
        trackers.filterIsInstance<PublicationsView>().forEach {
            it.showError()
        }
    }

    override fun showTitle(screenName: String) {
        trackers.filterIsInstance<PublicationsView>().forEach {
            it.showTitle(screenName)
        }
    }

    override fun hideLoading() {
        trackers.filterIsInstance<PublicationsView>().forEach {
            it.hideLoading()
        }
    }

    /**
     * Only PublicationsView implementers receive the cid. It is forwarded without any check on its
     * content.
     */
    override fun openUrl(cid: String) {
        trackers.filterIsInstance<PublicationsView>().forEach {
            it.openUrl(cid)
        }
    }

    override fun trackPurchaseStarted() {
        trackers.forEach { it.trackPurchaseStarted() }
    }

    /**
     * These one-line forwarders all reach every tracker, whatever other interfaces that tracker
     * implements.
     */
    override fun trackSubscriptionChanged(newspaper: Issue, subscribed: Boolean) = trackers.forEach { it.trackSubscriptionChanged(newspaper, subscribed) }
    override fun trackReadClicked(status: String) = trackers.forEach { it.trackReadClicked(status) }
    /**
     * index is forwarded without any bounds check, so a negative or out-of-range value reaches the
     * trackers as it is.
     */
    override fun trackIssueSelected(index: Int) = trackers.forEach { it.trackIssueSelected(index) }
    override fun trackInAppPurchase(name: String?, price: String?) = trackers.forEach { it.trackInAppPurchase(name, price) }
    /**
     * The no-argument calls from here through trackPurchase only tell the trackers that something
     * happened. No item, price or issue is attached.
     */
    override fun trackTrialStarted() = trackers.forEach { it.trackTrialStarted() }
    override fun trackSuccess() = trackers.forEach { it.trackSuccess() }
    override fun trackMonthlySubscriptionPurchase() = trackers.forEach { it.trackMonthlySubscriptionPurchase() }
    /**
     * This is the no-argument overload. It is a separate method from trackPurchase(item,
     * newspaper) below, and neither one calls the other.
     */
    override fun trackPurchase() = trackers.forEach { it.trackPurchase() }
    /**
     * count is passed through without any check, so zero or a negative count reaches every tracker
     * unchanged.
     */
    override fun onSearchResultsUpdated(count: Int, nestedCarousels: Boolean) = trackers.forEach { it.onSearchResultsUpdated(count, nestedCarousels) }

    override fun trackRestorePurchases() {
        trackers.forEach { it.trackRestorePurchases() }
    }

    /**
     * newspaper may be null and is forwarded as null. item is required by its type.
     */
    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, newspaper: Issue?) {
        trackers.forEach { it.trackPurchase(item, newspaper) }
    }

    /**
     * value is forwarded as a Double exactly as given. This class does no rounding, and it does
     * not check the currency string.
     */
    override fun trackPurchaseValue(value: Double, currency: String) {
        trackers.forEach { it.trackPurchaseValue(value, currency) }
    }


    /**
     * The argument order is issueCid, issueDate, to, from. All four are Strings, so an argument
     * swapped at the call site reaches every tracker unnoticed.
     */
    override fun trackPaymentCompleted(issueCid: String, issueDate: String, to: String, from: String) {
        trackers.forEach { it.trackPaymentCompleted(issueCid, issueDate, to, from) }
    }

    override fun trackRegistrationShown() {
        trackers.forEach { it.trackRegistrationShown() }
    }

    override fun trackRegistrationOpened() {
        trackers.forEach { it.trackRegistrationOpened() }
    }

    /**
     * Unlike the ReaderControls calls above, this one and setBooksShown below reach every tracker,
     * because they are called on the AnalyticsTracker type itself.
     */
    override fun setPendingShown(shown: Boolean) {
        trackers.forEach { it.setPendingShown(shown) }
    }

    override fun setBooksShown(shown: Boolean) {
        trackers.forEach { it.setBooksShown(shown) }
    }

    /**
     * This goes to every tracker, unlike the PublicationsView calls, which are filtered.
     */
    override fun onSearchResultOpened(showingAllResults: Boolean) {
        trackers.forEach { it.onSearchResultOpened(showingAllResults) }
    }
}
