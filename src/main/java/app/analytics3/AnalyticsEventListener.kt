/*
 * Sends library events to a data service, gated by settings that arrive asynchronously. Only the
 * favourite and removed callbacks send anything: each subscribes to config.getSingle(), checks one
 * flag on the emitted AnalyticsSettings, then has analyticsService build a payload from an event
 * name and the item and dispatch it. Every other AnalyticsTracker override has an empty body,
 * except trackAdClick, which defers to the interface default. The class keeps no mutable state, so
 * calls need no particular order, and the settings are fetched again for every event.
 */
package app.analytics3

import android.app.Activity
import app.analytics4.AnalyticsTracker
import app.article5.Article
import app.library2.LibraryItem
import io.reactivex.internal.functions.Functions
import com.evsanor.pressreader.android.app_oem.analytics.kym.KymAnalyticsDataService
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.internal.observers.ConsumerSingleObserver

/**
 * config supplies the settings single and analyticsService both creates and dispatches payloads.
 * Each tracking call starts its own subscription and keeps no handle to cancel it, so a pending
 * settings lookup still dispatches after the caller has moved on.
 */
class AnalyticsEventListener(
    private val config: AnalyticsConfig,
    private val analyticsService: KymAnalyticsDataService
) : AnalyticsTracker {
    /**
     * The event is sent only after the settings single emits, so nothing goes out if config never
     * resolves; errors go to the Functions.e handler and the favourite is not reported.
     */
    override fun trackNewspaperFavourite(item: LibraryItem) {
        // Only reported when download tracking is enabled in the config
        config.getSingle().subscribe(
            ConsumerSingleObserver<AnalyticsSettings>(
                {
                    // When isDownloaded is false the emission is consumed and nothing is sent;
                    // otherwise the event name "download" is paired with the same item that was
                    // passed in.
                    if (it.isDownloaded) {
                        analyticsService.dispatchPayload(
                            analyticsService.createPayload(
                                "download",
                                item
                            )
                        )
                    }
                },
                Functions.ON_ERROR_MISSING
            )
        )
    }

    /**
     * The item may be null, and a null item sends nothing even when read tracking is on.
     */
    override fun trackNewspaperRemoved(item: LibraryItem?) {
        // Only reported when read tracking is enabled in the config
        config.getSingle().subscribe(
            ConsumerSingleObserver<AnalyticsSettings>(
                {
                    if (it.isRead) {
                        // The safe calls also drop the event when priority is null, so only items
                        // with a priority produce a "read" payload.
                        item?.priority?.let { remainingIssues ->
                            analyticsService.dispatchPayload(
                                analyticsService.createPayload(
                                    "read",
                                    item
                                ).apply {
                                    // The priority is written as text into the payload's
                                    // pageNumber before dispatch, so a priority of 3 is sent as
                                    // "3". Setting it inside apply matters because dispatchPayload
                                    // receives the object as it is at that moment.
                                    pageNumber = "$remainingIssues"
                                }
                            )
                        }
                    }
                },
                Functions.ON_ERROR_MISSING
            )
        )
    }

    /**
     * Like the overrides that follow, this accepts the event and does nothing: no settings lookup
     * and no payload.
     */
    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
    }

    override fun trackScreenView(context: Activity) {
    }

    override fun onSettingsOpened(context: Activity) {
    }

    override fun trackPermissionFlow(
        granted: Boolean,
        to: String,
        from: String,
        flowType: AnalyticsTracker.FlowType
    ) {
    }

    override fun trackFlowStep(to: String, from: String, flowType: AnalyticsTracker.FlowType) {
    }

    override fun trackNavigation(from: String, to: String) {
    }

    override fun trackSearchQuery(context: Activity, term: String) {
    }

    override fun trackSearchContext(
        context: Activity,
        term: String,
        contextName: AnalyticsTracker.SearchContext
    ) {
    }

    override fun trackSearchTerm(selection: String) {
    }

    override fun onActivityPaused(context: Activity) {
    }

    override fun onActivityResumed(context: Activity) {
    }

    override fun trackLogin() {
    }

    override fun trackLogout() {
    }

    override fun trackSignUp() {
    }

    override fun trackUrlOpened(method: String) {
    }

    override fun trackNewspaperAdded(newspaper: Issue) {
    }

    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {
    }

    override fun trackAppLaunch() {
    }

    override fun onHomeOpened(context: Activity) {
    }

    override fun onArticleOpened(context: Activity) {
    }

    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        previous: Article?,
        hasArticleMetadata: Boolean
    ) {
    }

    override fun trackArticleView(article: Article) {
    }

    override fun trackArticleOpened(context: Activity, article: Article) {
    }

    override fun trackArticleShare(context: Activity, article: Article) {
    }

    override fun trackArticleSaved(permission: String, granted: Boolean) {
    }

    override fun trackNotificationsToggle(enabled: Boolean) {
    }

    override fun trackPersonalizationToggle(enabled: Boolean) {
    }

    override fun trackOnboardingStart() {
    }

    override fun trackOnboardingComplete() {
    }

    override fun trackRefresh() {
    }

    override fun trackDrawerOpened() {
    }

    override fun trackDialogShown(context: Activity, path: String) {
    }

    override fun trackLinkOpened(context: Activity, type: String, term: String) {
    }

    override fun trackSettingsChanged() {
    }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {
    }

    override fun trackBackPressed() {
    }

    override fun trackSessionEnd() {
    }

    override fun trackError(section: String) {
    }

    override fun trackAdImpression(context: Activity) {
    }

    override fun trackAdClick(context: String, url: String) {
        // Behaviour here is whatever the AnalyticsTracker default does; this class adds nothing
        // before or after it.
        super.trackAdClick(context, url)
    }

    override fun trackPurchaseStarted() {
    }

    override fun trackRestorePurchases() {
    }

    override fun onPaywallShown(context: Activity) {
    }

    override fun trackPurchaseValue(price: Double, currency: String) {
    }

    override fun trackServiceConnected(method: String, service: Service) {
    }

    override fun onPageChanged(pageNumber: Int) {
    }

    override fun trackSearch(copy: String) {
    }

    override fun trackCardInteraction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
    }

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, newspaper: Issue?) {
    }

    override fun trackSubscribeClick() {
    }

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) {
    }

    override fun trackCollectionOpened(context: Activity, collection: Collection) {
    }

    override fun trackDownloadStart(context: Activity) {
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
    }

    /**
     * Unlike trackNewspaperRemoved, this nullable-item callback has an empty body and ignores the
     * item.
     */
    override fun trackNewspaper(item: LibraryItem?) {
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
    }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
    }

    /**
     * The issue identifiers and navigation endpoints are accepted but not recorded.
     */
    override fun trackPaymentCompleted(
        issueCid: String,
        issueDate: String,
        to: String,
        from: String
    ) {
    }

    /**
     * No payload is built when an issue opens.
     */
    override fun onIssueOpened(context: Activity) {

    }

    /**
     * Neither adding nor removing a favourite through this callback reaches the data service.
     */
    override fun trackFavouriteToggle(newspaper: Issue, isFavorite: Boolean) {

    }

    /**
     * Tab switches produce no event.
     */
    override fun onTabSwitch() {

    }

}
