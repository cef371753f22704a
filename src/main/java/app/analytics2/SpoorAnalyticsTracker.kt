/*
 * Implements AnalyticsTracker by posting Spoor screen views from just three hooks, trackNewspaper,
 * trackArticleRead and trackDialogShown; every other hook does nothing. The inner SpoorSession
 * writes an identity onto the shared ApiClient: a UUID derived from the device id, plus the
 * default service's reference number. It does this once at construction and again on each
 * ServicePair or ServiceFlagChanged event. Each screen view runs as a SpoorEventPoster on the io
 * scheduler, which reads that identity back from ApiClient.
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
import app.network2.ApiClient
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.UUID

/**
 * The Disposables returned by subscribe in init and trackScreen are discarded, which this
 * suppression allows.
 */
@SuppressLint("CheckResult")
internal class SpoorAnalyticsTracker(context: Context, generalInfo: DeviceIdentifier, serviceManager: ServiceManager) : AnalyticsTracker {

    private val generalInfo: DeviceIdentifier
    private val serviceManager: ServiceManager

    private val session: SpoorSession


    init {
        this.generalInfo = generalInfo
        this.serviceManager = serviceManager

        this.session = SpoorSession()
        // Sets the identity right away, so screens tracked before any service event still find a
        // spoorId.
        this.session.updateIdentity()

        // Recomputes the identity on every service pairing event; the event payload is ignored.
        EventBus.getInstance().ofType(ServicePair::class.java)
            .subscribe { session.updateIdentity() }

        EventBus.getInstance().ofType(ServiceFlagChanged::class.java)
            .subscribe { session.updateIdentity() }
    }

    override fun trackAppLaunch() = Unit

    override fun onHomeOpened(context: Activity) = Unit

    override fun onIssueOpened(context: Activity) = Unit

    override fun onArticleOpened(context: Activity) = Unit

    override fun onSettingsOpened(context: Activity) = Unit

    fun onCatalogOpened(context: Activity) = Unit

    override fun onPaywallShown(context: Activity) = Unit

    fun onProfileOpened(context: Activity) = Unit

    override fun onPageChanged(index: Int) = Unit

    override fun onTabSwitch() = Unit

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) = Unit

    /**
     * The library item is unused; every call records the fixed replica screen.
     */
    override fun trackNewspaper(newspaper: LibraryItem?) =
        session.trackScreen("replica", null)

    /**
     * Only the article's title text goes out as detail; the other arguments are not forwarded.
     */
    override fun trackArticleRead(navigationType: String, direction: String, article: Article, linked: Article?, isTargetAd: Boolean) =
        session.trackScreen("article", article.titleBlock.text)

    override fun trackNewspaperAdded(newspaper: Issue) = Unit

    override fun trackNewspaperRemoved(newspaper: LibraryItem?) = Unit

    override fun trackNewspaperFavourite(item: LibraryItem) = Unit

    override fun trackRestorePurchases() = Unit

    override fun trackSubscribeClick() = Unit

    override fun trackAdImpression(context: Activity) = Unit

    override fun trackPurchaseStarted() = Unit

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, newspaper: Issue?) = Unit

    override fun trackSearch(selection: String) = Unit

    /**
     * Every dialog, whatever its path, is reported as the catalog screen with no detail.
     */
    override fun trackDialogShown(context: Activity, path: String) =
        session.trackScreen("catalog", null)

    override fun trackServiceConnected(method: String, service: Service) = Unit

    override fun trackSignUp() = Unit

    override fun trackLogin() = Unit

    override fun trackLogout() = Unit

    override fun trackBackPressed() = Unit

    override fun trackDownloadStart(context: Activity) = Unit

    override fun trackScreenView(context: Activity) = Unit

    override fun trackSettingsChanged() = Unit

    override fun trackNewspaperDownload(newspaper: Issue) = Unit

    override fun trackUrlOpened(section: String) = Unit

    override fun trackOnboardingStart() = Unit

    override fun trackOnboardingComplete() = Unit

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) = Unit

    override fun trackPersonalizationToggle(enabled: Boolean) = Unit

    override fun trackNotificationsToggle(enabled: Boolean) = Unit

    override fun trackSessionEnd() = Unit

    override fun trackRefresh() = Unit

    override fun trackPurchaseValue(amount: Double, currency: String) = Unit

    override fun trackFavouriteToggle(newspaper: Issue, oldValue: Boolean) = Unit

    override fun trackError(method: String) = Unit

    fun trackTextCopied(copy: String) = Unit

    override fun trackArticleSaved(permission: String, isLimitLess: Boolean) = Unit

    override fun trackDrawerOpened() = Unit


    /**
     * This is an inner class so its methods can read the tracker's generalInfo and serviceManager.
     */
    inner class SpoorSession {

        /**
         * Throws when ApiClient is missing. Returns without changes when the device id is null,
         * leaving any earlier identity in place.
         */
        fun updateIdentity() {
            val client = ApiClient.getInstance()
                ?: throw RuntimeException("Spoor is not initialized")

            // The Spoor id is a name-based UUID derived from the device id
            val deviceId = generalInfo.deviceId ?: return
            // nameUUIDFromBytes yields a version 3 UUID, so one device id maps to the same Spoor
            // id on every launch.
            val uuid = UUID.nameUUIDFromBytes(deviceId.toByteArray())
                .toString()
            // This is null when no default service exists, and that null is still written to the
            // client below.
            val serviceRef = serviceManager.getDefault()?.internalRefNumber

            client.spoorId = uuid
            client.deviceId = serviceRef
        }

        /**
         * Fire-and-forget: the callable runs on an io thread, success is ignored and any thrown
         * error is logged.
         */
        fun trackScreen(screen: String, info: String?) {
            Single.fromCallable(SpoorEventPoster(screen, info))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { e -> Timber.e(e) })
        }
    }
}
