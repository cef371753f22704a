/*
 * Forwards selected app analytics callbacks to the AppsFlyer SDK as named events. Most
 * AnalyticsTracker callbacks are left empty or handed to the interface's default implementations.
 * Every reported event goes through the inner Tracker, which adds a device-derived id to the
 * parameters before logging. At construction the tracker sets the AppsFlyer customer user id,
 * registers a push token listener, and subscribes to ServicePair and ServiceFlagChanged events so
 * the id is recomputed after each service change. The id held in Tracker is state shared between
 * these refreshes and every later event.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import app.analytics4.AnalyticsTracker
import app.article5.Article
import app.config2.DeviceIdentifier
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.library2.LibraryItem
import app.rx2.EventBus
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import messaging.PushMessageListener
import java.util.UUID

/**
 * The subscribe calls in init discard the returned Disposable, so the subscriptions last as long
 * as the EventBus keeps them; this annotation silences the lint check on that ignored result.
 */
@SuppressLint("CheckResult")
class AppsFlyerTracker(
    context: Context,
    val generalInfo: DeviceIdentifier,
    serviceManager: ServiceManager,
) : AnalyticsTracker {

    /**
     * Must stay above the init block, because Kotlin runs property initializers and init blocks in
     * source order; moved below init, tracker would still be null when init calls
     * updateCustomerId.
     */
    val tracker = Tracker(context)

    init {
        // Registers with the shared GcmListener so later push token refreshes reach AppsFlyer
        // through PushTokenHandler.onNewToken.
        GcmListener.instance.addListener(PushTokenHandler(context))

        // Sets the customer id at once, so events logged before any service change already carry
        // deviceSpoorId, provided the device id is known at this point.
        tracker.updateCustomerId()

        // Refresh the customer id whenever the service setup changes
        val serviceObservable = EventBus.instance.ofType(ServicePair::class.java)
        // The event value passed to the lambda is ignored; only the arrival of a ServicePair
        // triggers the refresh.
        serviceObservable.subscribe(ThumbnailConsumer({
            tracker.updateCustomerId()
        }, 0))

        // Flag changes also recompute the id; since the UUID depends only on generalInfo.deviceId,
        // repeated refreshes with an unchanged device id produce the same value.
        val flagObservable = EventBus.instance.ofType(ServiceFlagChanged::class.java)
        flagObservable.subscribe(Function1Consumer({
            tracker.updateCustomerId()
        }, 0))
    }

    override fun trackAppLaunch() {

    }

    override fun trackScreenView(context: Activity) {}

    override fun onPageChanged(page: Int) {}

    /**
     * Onboarding start is sent under the first-open event name with no parameters of its own;
     * logEvent2 still adds deviceSpoorId.
     */
    override fun trackOnboardingStart() {
        tracker.logEvent2("af_first_open", null)
    }

    override fun trackOnboardingComplete() {}

    override fun trackNewspaper(item: LibraryItem?) {
        tracker.logEvent2("replica", null)
    }

    override fun trackArticleView(article: Article) {
        // Only the "added" action is reported
        val action = "added"
        if (action == "added") {
            tracker.logEvent2("af_article_saved", null)
        }
    }

    override fun trackArticleSaved(permission: String, enabled: Boolean) {}

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) {
        // platform holds the enum constant name of the content type, and the description holds the
        // shared title as given.
        tracker.logEvent2("af_share", mapOf(
            "AFEventParamDescription" to title,
            "platform" to content.name
        ))
    }

    override fun trackNewspaperFavourite(item: LibraryItem) {}

    /**
     * Overrides like this one delegate to AnalyticsTracker's default implementation, while the
     * empty bodies report nothing to AppsFlyer.
     */
    override fun trackNewspaperShare(activity: Activity, item: LibraryItem) {
        super<AnalyticsTracker>.trackNewspaperShare(activity, item)
    }

    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        relatedArticle: Article?,
        isPersonalized: Boolean,
    ) {
        // Each article read becomes a content view whose id is the article's rootName; navigation
        // type, direction, related article and the personalization flag are not sent.
        tracker.logEvent2(
            "af_content_view", mapOf(
                "AFEventParamContentType" to "article",
                "AFEventParamContentId" to article.rootName
            )
        )
    }

    override fun trackServiceConnected(method: String, service: Service) {
        tracker.logEvent2("af_login", null)
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        tracker.logEvent2("af_audio_play", null)
    }

    override fun trackNewspaperView(activity: Activity, item: LibraryItem) {
        super<AnalyticsTracker>.trackNewspaperView(activity, item)
    }

    override fun trackNewspaperOpened(activity: Activity, newspaper: Issue) {
        super<AnalyticsTracker>.trackNewspaperOpened(activity, newspaper)
    }

    override fun trackCollectionOpened(activity: Activity, collection: Collection) {
        super<AnalyticsTracker>.trackCollectionOpened(activity, collection)
    }

    override fun trackArticleOpened(activity: Activity, article: Article) {
        super<AnalyticsTracker>.trackArticleOpened(activity, article)
    }

    override fun trackArticleShare(activity: Activity, article: Article) {
        super<AnalyticsTracker>.trackArticleShare(activity, article)
    }

    override fun trackDialogShown(context: Activity, path: String) {}

    override fun onIssueOpened(context: Activity) {}

    override fun trackLinkOpened(activity: Activity, link: String, source: String) {
        super<AnalyticsTracker>.trackLinkOpened(activity, link, source)
    }

    override fun trackUrlOpened(copy: String) {}

    override fun trackNewspaperAdded(newspaper: Issue) {}

    override fun trackLogin() {}

    override fun trackSubscribeClick() {}

    override fun trackRefresh() {}

    override fun onTabSwitch() {}

    override fun trackNavigation(link: String, source: String) {
        super<AnalyticsTracker>.trackNavigation(link, source)
    }

    override fun trackPaymentCompleted(
        productId: String,
        paymentMethod: String,
        paymentSource: String,
        errorCode: String,
    ) {
        super<AnalyticsTracker>.trackPaymentCompleted(productId, paymentMethod, paymentSource, errorCode)
    }

    override fun trackSettingsChanged() {}

    override fun trackPermissionFlow(
        flag: Boolean,
        reason: String,
        context: String,
        mode: AnalyticsTracker.FlowType,
    ) {
        super<AnalyticsTracker>.trackPermissionFlow(flag, reason, context, mode)
    }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {}

    override fun trackCardInteraction(
        source: AnalyticsTracker.CardType,
        type: AnalyticsTracker.CardAction,
        category: AnalyticsTracker.HomeTab,
    ) {
        super<AnalyticsTracker>.trackCardInteraction(source, type, category)
    }

    override fun trackSearch(selection: String) {}

    override fun trackDrawerOpened() {}

    override fun trackLogout() {}

    override fun trackSessionEnd() {}

    override fun onPaywallShown(context: Activity) {}

    override fun trackError(method: String) {}

    override fun trackFlowStep(step: String, details: String, status: AnalyticsTracker.FlowType) {
        super<AnalyticsTracker>.trackFlowStep(step, details, status)
    }

    override fun trackSignUp() {}

    override fun trackBackPressed() {}

    override fun trackPurchaseStarted() {}

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, currency: Issue?) {}

    /**
     * Only switching on is reported; disabling logs nothing.
     */
    override fun trackFavouriteToggle(newspaper: Issue, enabled: Boolean) {
        if (enabled) {
            tracker.logEvent2("af_auto_download", null)
        }
    }

    override fun trackPersonalizationToggle(enabled: Boolean) {}

    override fun trackNotificationsToggle(enabled: Boolean) {}

    override fun trackDownloadStart(context: Activity) {}

    override fun trackSearchContext(
        activity: Activity,
        query: String,
        type: AnalyticsTracker.SearchContext,
    ) {
        super<AnalyticsTracker>.trackSearchContext(activity, query, type)
    }

    override fun trackSearchQuery(activity: Activity, query: String) {
        super<AnalyticsTracker>.trackSearchQuery(activity, query)
    }

    override fun trackNewspaperDownload(newspaper: Issue) {}

    override fun onHomeOpened(context: Activity) {}

    override fun onArticleOpened(context: Activity) {}

    override fun trackRestorePurchases() {}

    override fun trackNewspaperRemoved(item: LibraryItem?) {}

    override fun trackSearchTerm(section: String) {}

    override fun trackAdClick(type: String, position: String) {
        super<AnalyticsTracker>.trackAdClick(type, position)
    }

    override fun trackAdImpression(context: Activity) {}

    override fun trackPurchaseValue(value: Double, currency: String) {}

    override fun onActivityPaused(context: Activity) {}

    override fun onActivityResumed(context: Activity) {}

    override fun onSettingsOpened(context: Activity) {}

    /**
     * Holds the derived id as mutable state: updateCustomerId writes it and logEvent2 reads it on
     * every event. As an inner class it reaches the outer generalInfo.
     */
    inner class Tracker(val context: Context) {
        var deviceId: String? = null

        fun logEvent2(event: String, params: Map<out String, Any?>?) {
            // Builds a fresh map so the caller's params are left untouched. deviceSpoorId is put
            // after putAll, so it overrides any caller entry with the same key. For example,
            // trackContentShared ends up with three entries: AFEventParamDescription, platform and
            // deviceSpoorId.
            val args = HashMap<String, Any?>().apply {
                if (params != null) {
                    putAll(params)
                }

                // The key is always present; before updateCustomerId has stored an id, it falls
                // back to an empty string.
                put("deviceSpoorId", deviceId ?: "")
            }

            AppsFlyerLib.getInstance().logEvent(context, event, args)
        }

        // The customer id is a name-based UUID derived from the device id
        fun updateCustomerId() {
            // With no device id yet, the customer id is left as it is until a later update.
            val bytes = generalInfo.deviceId?.toByteArray() ?: return
            // nameUUIDFromBytes builds an MD5-based version 3 UUID, so the same device id string
            // always maps to the same customer id, and the raw device id is not what gets sent.
            deviceId = UUID.nameUUIDFromBytes(bytes).toString()
            // Runs only after the line above has assigned deviceId, so the SDK customer id and the
            // deviceSpoorId parameter carry the same value.
            AppsFlyerLib.getInstance().setCustomerUserId(deviceId)
        }
    }

    inner class PushTokenHandler(val context: Context) : PushMessageListener {
        override fun handleRemoteMessage(message: RemoteMessage): Boolean {
            // Returns false for every message without inspecting it; this listener only acts on
            // token refreshes.
            return false
        }

        override fun onNewToken(token: String) {
            // Hands each refreshed push token, with the captured context, to AppsFlyer's uninstall
            // measurement.
            AppsFlyerLib.getInstance().updateServerUninstallToken(context, token)
        }
    }
}
