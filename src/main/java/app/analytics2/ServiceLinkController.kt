/*
 * Keeps the Navigator instance's reference number and device type in step with the user's service,
 * and implements the analytics and permission callbacks, nearly all with empty bodies.
 * Construction applies the default service, if there is one, and then re-applies values on every
 * verified ServicePair or UserSubscriptionLoadedEvent from the event bus. Only article reads and
 * sign-ups do anything, and both act by navigating.
 */
package app.analytics2

import android.app.Activity
import app.analytics4.AnalyticsTracker
import app.analytics4.PermissionCallbacks
import app.article5.Article
import app.config2.AppConfig
import app.user.DeviceInfo
import app.events.ServicePair
import app.events.UserSubscriptionLoadedEvent
import app.extensions.isNotNullOrBlank
import app.library2.LibraryItem
import app.navigation.Navigator
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue

class ServiceLinkController(
    serviceManager: ServiceManager,
    private val appConfiguration: AppConfig
) : AnalyticsTracker, PermissionCallbacks {

    /**
     * Obtained once at construction; every update and every navigation in this class goes through
     * this instance.
     */
    private val navigator = Navigator.getInstance()

    init {
        // Gives the navigator values before any event arrives; a null default service leaves it
        // untouched.
        serviceManager.getDefault()?.let(::updateFromService)

        // Re-apply the service's values whenever a matching service event is posted
        EventBus.getInstance().ofType(ServicePair::class.java)
            .filter { it.service.verified }
            .subscribe { updateFromService(it.service) }

        // Subscription-loaded events are filtered the same way, so an unverified service never
        // changes the navigator.
        EventBus.getInstance().ofType(UserSubscriptionLoadedEvent::class.java)
            .filter { it.service.verified }
            .subscribe { updateFromService(it.service) }
    }

    fun updateFromService(service: Service) {
        // With useInternalRef set, internalRefNumber is used, and lastSyncTime as text is the
        // fallback when it is null; otherwise lastSyncTime as text is used directly. For example,
        // a null internalRefNumber and a lastSyncTime of 1500 give "1500".
        val refNumber = if (appConfiguration.oemBuildParams.useInternalRef) {
            service.internalRefNumber
        } else {
            service.lastSyncTime.toString()
        } ?: service.lastSyncTime.toString()
        // The first matching branch wins, so a device account whose subscription label is
        // "User_access_4_bundle" still gets CustomType(4); a null subscription fails the label
        // test.
        val deviceInfo = when {
            service.subscription?.label == "User_access_4_bundle" -> {
                DeviceInfo.CustomType(4)
            }

            !service.isDeviceAccount() -> DeviceInfo.SecondType
            else -> DeviceInfo.DefaultType
        }
        navigator.deviceInfo = deviceInfo
        navigator.refNumber = refNumber
    }

    /**
     * Reading an article opens its URL instead of recording an event; the navigation type,
     * direction, previous article and recirculation flag are not used.
     */
    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        previousArticle: Article?,
        openedFromRecirc: Boolean
    ) {
        // Read once into a local so the blank check and the !! read see the same value.
        val sourceUrl = article.sourceUrl
        if (sourceUrl.isNotNullOrBlank()) {
            navigator.openUrl(sourceUrl!!)
        } else {
            // A null or blank source URL falls back to the configured base URL, so a base of "B"
            // and a display name of "N" open "B/article/N".
            navigator.openUrl("${appConfiguration.oemBuildParams.baseUrl}/article/${article.displayName}")
        }
    }

    /**
     * This callback and the remaining ones do nothing, except trackSignUp.
     */
    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {

    }

    override fun onPageChanged(pageIndex: Int) {

    }

    override fun trackNewspaperDownload(newspaper: Issue) {

    }

    override fun trackRefresh() {

    }

    override fun trackBackPressed() {

    }

    override fun trackPurchaseValue(value: Double, currency: String) {

    }

    override fun trackSearch(term: String) {

    }

    override fun trackSettingsChanged() {

    }

    override fun onSettingsOpened(context: Activity) {

    }

    override fun trackLogin() {

    }

    override fun trackLogout() {

    }

    /**
     * A sign-up report opens the sign-up screen.
     */
    override fun trackSignUp() {
        navigator.showSignUp()
    }

    override fun trackAdImpression(context: Activity) {

    }

    override fun trackDrawerOpened() {

    }

    override fun trackNewspaperAdded(newspaper: Issue) {

    }

    override fun trackFavouriteToggle(newspaper: Issue, enabled: Boolean) {

    }

    override fun trackNewspaperFavourite(item: LibraryItem) {

    }

    override fun trackAppLaunch() {

    }

    override fun onHomeOpened(context: Activity) {

    }

    override fun onArticleOpened(context: Activity) {

    }

    override fun trackNewspaper(libraryItem: LibraryItem?) {

    }

    override fun trackPurchaseStarted() {

    }

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, newspaper: Issue?) {

    }

    override fun trackRestorePurchases() {

    }

    override fun trackSubscribeClick() {

    }

    override fun trackNotificationsToggle(enabled: Boolean) {

    }

    override fun trackPersonalizationToggle(enabled: Boolean) {

    }

    override fun trackOnboardingStart() {

    }

    override fun trackOnboardingComplete() {

    }

    override fun onPermissionDenied(requestCode: Int, title: String) {

    }

    override fun onActivityResumed(context: Activity) {

    }

    override fun onActivityPaused(context: Activity) {

    }

    override fun trackArticleSaved(permission: String, isSaved: Boolean) {

    }

    override fun trackServiceConnected(method: String, service: Service) {

    }

    override fun onTabSwitch() {

    }

    override fun trackSessionEnd() {

    }

    override fun onIssueOpened(context: Activity) {

    }

    override fun trackError(instruction: String) {

    }

    override fun trackSearchTerm(from: String) {

    }

    override fun trackDownloadStart(context: Activity) {

    }

    override fun trackNewspaperRemoved(libraryItem: LibraryItem?) {

    }

    override fun onPaywallShown(context: Activity) {

    }

    override fun onPermissionResult(activity: Activity, requestCode: Int, title: String) {

    }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {

    }

    override fun trackScreenView(context: Activity) {

    }

    override fun trackDialogShown(context: Activity, path: String) {

    }

    override fun trackUrlOpened(dialogName: String) {

    }
}
