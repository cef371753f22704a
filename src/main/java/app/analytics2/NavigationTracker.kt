/*
 * Implements AnalyticsTracker by turning selected app events into screen-view and event hits on a
 * tracker created at construction. Every other callback is either empty or delegates to the
 * interface's default implementation. Handlers build a path string and pass it through sendPath,
 * which sets it under "&cd" and sends a screen hit, while trackEvent sends reading event hits.
 * Before sending, sendScreen and sendEvent wait once for the current service's subscription to
 * load, then stamp custom dimensions from the joined service names, the subscription and the
 * current hotspot. When the tracker is null, every hit is skipped.
 */
package app.analytics2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import app.analytics4.AnalyticsTracker
import app.analytics4.AnalyticsTracker.CardAction
import app.analytics4.AnalyticsTracker.CardType
import app.analytics4.AnalyticsTracker.FlowType
import app.api.SubscriptionQueries
import app.article5.Article
import app.config2.AppConfig
import app.library2.LibraryItem
import app.settings3.HotspotManager
import app.ui4.SubscriptionState
import app.analytics3.ServiceAccessor
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import gatracking.GaSettings
import gatracking.GaTracker
import gatracking.HitBuilder
import gatracking.ScreenViewBuilder
import logging.Logger as LogHelper
import io.reactivex.Single

class NavigationTracker(context: Context,
                        configuration: AppConfig,
                        private val hotzontConroller: HotspotManager,
                        private val serviceName: ServiceManager) : AnalyticsTracker {

    /**
     * Stays null when analytics is switched off, the web id is missing, or setup threw. Every
     * sender checks it before building a hit.
     */
    private var tracker: GaTracker? = null
    init {
        // Any failure while reading settings or creating the tracker is logged and leaves
        // analytics off, instead of failing construction.
        try {
            configuration.analyticsSettings.run {
                val webId = googleAnalyticsWebId
                // A null or empty googleAnalyticsWebId counts as disabled even when
                // isEnableGoogleAnalytics is true.
                if (isEnableGoogleAnalytics && webId != null && webId.isNotEmpty()) {
                    tracker = GaSettings.getInstance(context).tracker(webId).apply {
                        isEnabled = true
                    }
                }
            }
        } catch (e: Throwable) {
            LogHelper.logger.error(e)
            tracker = null
        }
    }

    override fun trackNewspaper(item: LibraryItem?) {
        // priority is the page value in both the path and the event action. For example, priority
        // 4 with title "News" gives "/pressreader/read/section/News/page/4" and a "Page" event
        // with action "4".
        val page = item?.priority
        val section = item?.title

        // When a section title is present, the path gets a "section/<title>/" segment.
        // A null item gives "page/null".
        sendPath("/pressreader/read/${if (!section.isNullOrEmpty()) "section/$section/" else ""}page/$page")
        trackEvent("Page", "$page")
    }

    /**
     * Joins the label, with all whitespace removed, and the region with a dash. For example, label
     * "Gold Plan" and region "CA" give "GoldPlan-CA", and a null label gives "null-CA".
     */
    private fun buildTitleKey(state: SubscriptionState): String {
        return "${state.label?.replace("\\s".toRegex(), "")}-${state.region}"
    }

    private fun sendPath(path: String) {
        // The path is stored on the tracker as well as on the screen hit. Any exception thrown
        // here is logged and swallowed, so a tracking failure never reaches the caller.
        try {
            tracker?.let { tracker ->
                tracker["&cd"] = path
                sendScreen(ScreenViewBuilder().apply { set("&cd", path) })
            }
        } catch (e: Throwable) {
            LogHelper.logger.error(e)
        }
    }

    /**
     * Sends an event hit. On the first attempt, when the current service exists but its
     * subscription is still null, it subscribes to that service's subscription source. Both the
     * success and error callbacks re-enter with skipPreRequests true, so the wait happens only
     * once per hit.
     */
    @SuppressLint("CheckResult")
    private fun sendEvent(builder: HitBuilder, skipPreRequests: Boolean) {
        // With no current service the hit is sent straight away, without subscription dimensions.
        val service = ServiceAccessor.getCurrentService()
        if (!skipPreRequests) {
            // Wait for the subscription status to load, then send the hit
            if (service != null && service.subscription == null) {
                SubscriptionQueries.subscriptionSource(service).toSingle().subscribe({
                    sendEvent(builder, true)
                }, {
                    LogHelper.logger.error(it)
                    sendEvent(builder, true)
                })
                // The hit is sent only from the subscription callbacks. If that source never
                // finishes, the hit is dropped.
                return
            }
        }
        // Dimension 1 holds the service manager's joinedNames, when that value is non-null.
        serviceName.joinedNames?.let { builder.setCustomDimension(1, it) }
        val status = ServiceAccessor.getCurrentService()
        // If the subscription is still null after the wait, dimensions 4 and 5 stay unset and the
        // hit is sent anyway.
        if (status != null && status.subscription != null) {
            val state = status.subscription
            if (state != null) {
                // Dimension 4 gets the label-region key from buildTitleKey, and dimension 5 gets
                // the subscription country only when it is present.
                builder.setCustomDimension(4, buildTitleKey(state))
                state.subscriptionCountry?.let {
                    builder.setCustomDimension(5, it)
                }
            } else {
                val logger = LogHelper.logger
                logger.setTag("GA")
                logger.warn("Status is null")
            }
        }
        hotzontConroller.currentHotspot.run {
            // Dimensions 2 and 3 carry the hotspot's mirovikId and mirovikIndustry, but only for a
            // level-one sponsorship.
            if (isSponsorshipLevelOne()) {
                builder.setCustomDimension(2, mirovikId)
                builder.setCustomDimension(3, mirovikIndustry)
            }
        }

        // The hit is built last so that every dimension set above is included.
        tracker?.send(builder.build())
    }

    /**
     * Mirrors sendEvent for screen-view hits, using the same one-time subscription wait and the
     * same dimension stamping. sendPath relies on the default false, so its first attempt may be
     * deferred.
     */
    @SuppressLint("CheckResult")
    private fun sendScreen(builder: ScreenViewBuilder, skipPreRequests: Boolean = false) {
        val service = ServiceAccessor.getCurrentService()
        if (!skipPreRequests) {
            // Wait for the subscription status to load, then send the hit
            if (service != null && service.subscription == null) {
                SubscriptionQueries.subscriptionSource(service).toSingle().subscribe({
                    sendScreen(builder, true)
                }, {
                    LogHelper.logger.error(it)
                    sendScreen(builder, true)
                })
                return
            }
        }
        serviceName.joinedNames?.let { builder.setCustomDimension(1, it) }
        val status = ServiceAccessor.getCurrentService()
        if (status != null && status.subscription != null) {
            val state = status.subscription
            if (state != null) {
                builder.setCustomDimension(4, buildTitleKey(state))
                state.subscriptionCountry?.let {
                    builder.setCustomDimension(5, it)
                }
            } else {
                val logger = LogHelper.logger
                logger.setTag("GA")
                logger.warn("Status is null")
            }
        }
        hotzontConroller.currentHotspot.run {
            if (isSponsorshipLevelOne()) {
                builder.setCustomDimension(2, mirovikId)
                builder.setCustomDimension(3, mirovikIndustry)
            }
        }

        tracker?.send(builder.build())
    }

    /**
     * Every event carries the fixed "Reading" value and a zero value. The hit is built only when a
     * tracker exists, and exceptions raised before any deferral are logged rather than thrown.
     */
    private fun trackEvent(category: String, action: String) {
        try {
            tracker?.let {
                sendEvent(HitBuilder().apply {
                    set("&ea", category)
                    set("&ec", "Reading")
                    set("&el", action)
                    set("&ev", "0")
                }, false)
            }
        } catch (e: Throwable) {
            LogHelper.logger.error(e)
        }
    }

    /**
     * Articles with an issue library item are tracked as page text views. Articles whose issue or
     * libraryItem is null are tracked as feed items, where the whole path doubles as the event
     * action.
     */
    override fun trackArticleOpened(context: Activity, article: Article) {
        val item = article.issue?.libraryItem
        // getTitle(true) supplies the trailing fragment for both kinds of path.
        val view = article.getTitle(true)
        if (item != null) {
            val page = article.page
            val pageNumber = page.number
            // A missing or blank section name adds no section segment.
            val section = page.sectionName.orEmpty().let {
                if (it.isNotBlank()) "section/$it/" else ""
            }
            // A named section adds a "section/<name>/" segment, for example
            // "/pressreader/read/section/Sports/page/3/text<title>".
            sendPath("/pressreader/read/$section" + "page/$pageNumber/text$view")
            trackEvent("Text", "pageView")

        } else {
            // For example, a title "Budget" gives "/pressreader/read/feed/Budget" both as the
            // screen path and as the "Feed" event action.
            val path = "/pressreader/read/feed/$view"
            sendPath(path)
            trackEvent("Feed", path)
        }
    }

    override fun trackCollectionOpened(context: Activity, collection: Collection) {
        sendPath("/pressreader/bookmarks/${collection.name}")
    }

    /**
     * Several lifecycle and UI callbacks send a fixed screen name rather than a slash path. Each
     * still goes through sendPath, so it gets the subscription wait and dimension stamping.
     */
    override fun onActivityResumed(context: Activity) {
        sendPath("screen_free_trial")
    }

    override fun onActivityPaused(context: Activity) {
        sendPath("screen_explore_publication_details")
    }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
        val sourceName = newspaper.baseCid
        sendPath("/pressreader/order/$sourceName")
    }

    /**
     * Empty overrides send no hit at all.
     */
    override fun onPageChanged(page: Int) {
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
    }

    override fun trackPurchaseValue(value: Double, currency: String) {
    }

    override fun trackSearch(selection: String) {
    }

    override fun onSettingsOpened(context: Activity) {
        sendPath("screen_home_latest_issues")
    }

    override fun trackLogout() {
    }

    override fun trackSignUp() {
    }

    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {
        // The issue id from the item's metadata places the share under the issue's textview path.
        // trackNewspaperView builds the same shape with "replica" instead.
        val issuId = newspaper.metadata.issueId
        sendPath("/pressreader/issue/$issuId/textview")
    }


    override fun trackAppLaunch() {
    }


    override fun onHomeOpened(context: Activity) {
        sendPath("screen_explore_supplement_screen")
    }

    override fun onArticleOpened(context: Activity) {
        sendPath("screen_auth_sign_in")
    }

    override fun trackNotificationsToggle(enabled: Boolean) {
    }

    override fun trackPersonalizationToggle(enabled: Boolean) {
    }

    override fun trackOnboardingStart() {
    }

    override fun trackOnboardingComplete() {
    }

    /**
     * Defers to the AnalyticsTracker default implementation, and this tracker adds no hit of its
     * own. The other super delegations below behave the same way.
     */
    override fun trackPermissionFlow(start: Boolean, type: String, name: String, flowType: FlowType) {
        super<AnalyticsTracker>.trackPermissionFlow(start, type, name, flowType)
    }

    override fun onTabSwitch() {
    }

    override fun trackNavigation(from: String, to: String) {
        super<AnalyticsTracker>.trackNavigation(from, to)
    }


    override fun onIssueOpened(context: Activity) {
        sendPath("/pressreader/downloaded")
    }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
        val issuId = newspaper.metadata.issueId
        sendPath("/pressreader/issue/$issuId/replica")
    }

    override fun trackSearchTerm(method: String) {
        sendPath("/pressreader/authorize/successful")
    }

    override fun onPaywallShown(context: Activity) {
        sendPath("screen_splash")
    }

    override fun trackArticleSaved(permission: String, saved: Boolean) {
    }

    override fun trackSearchContext(context: Activity, term: String, contextName: AnalyticsTracker.SearchContext) {
        // contextName.value and the raw term become the last two segments. For example, value
        // "catalog" and term "news" give "/pressreader/search/catalog/news".
        sendPath("/pressreader/search/${contextName.value}/$term")
    }

    override fun trackFavouriteToggle(newspaper: Issue, isAdded: Boolean) {
    }


    override fun trackCardInteraction(cardType: CardType, cardAction: CardAction, homeTab: AnalyticsTracker.HomeTab) {
        super<AnalyticsTracker>.trackCardInteraction(cardType, cardAction, homeTab)
    }


    override fun trackSessionEnd() {
        sendPath("/pressreader/authorize")
    }

    override fun trackScreenView(context: Activity) {
        sendPath("screen_welcome")
    }

    override fun trackLogin() {
    }

    override fun trackArticleRead(navigationType: String, direction: String, article: Article, nextArticle: Article?, isLast: Boolean) {
    }

    override fun trackNewspaperAdded(newspaper: Issue) {
    }


    override fun trackNewspaperFavourite(item: LibraryItem) {
    }

    override fun trackArticleShare(context: Activity, article: Article) {
        // buildSlug supplies the article's segment of the comments path.
        val comments = "/pressreader/comments/${article.buildSlug()}"
        sendPath(comments)
    }

    override fun trackPurchaseStarted() {
        sendPath("screen_auth_sign_up")
    }

    override fun trackError(section: String) {
        sendPath("/pressreader/Settings/$section")
    }

    override fun trackRestorePurchases() {
    }

    override fun trackServiceConnected(method: String, service: Service) {
        // The connection method becomes the last segment under the authorize path.
        sendPath("/pressreader/authorize/$method")
    }

    override fun trackBackPressed() {
        sendPath("/pressreader/settings/accounts")
    }

    override fun trackSearchQuery(activity: Activity, s: String) {
        super<AnalyticsTracker>.trackSearchQuery(activity, s)
    }

    override fun trackSubscribeClick() {
    }

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, issue: Issue?) {
    }

    override fun trackAdClick(adId: String, adName: String) {
        super<AnalyticsTracker>.trackAdClick(adId, adName)
    }

    override fun trackAdImpression(context: Activity) {
        sendPath("screen_home_latest_news")
    }

    override fun trackLinkOpened(activity: Activity, linkUrl: String, source: String) {
        super<AnalyticsTracker>.trackLinkOpened(activity, linkUrl, source)
    }

    override fun trackFlowStep(stepName: String, flowName: String, flowType: FlowType) {
        super<AnalyticsTracker>.trackFlowStep(stepName, flowName, flowType)
    }

    override fun trackDownloadStart(context: Activity) {
        sendPath("screen_expired_free_trial")
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        // Uses baseCid like trackNewspaperOpened does, but under the listen path.
        sendPath("/pressreader/listen/${newspaper.baseCid}")
    }

    override fun trackDialogShown(context: Activity, path: String) {
        sendPath("/pressreader/publications/$path")
    }

    override fun trackUrlOpened(copy: String) {
    }

    override fun trackArticleView(article: Article) {
        super<AnalyticsTracker>.trackArticleView(article)
    }

    override fun trackContentShared(type: AnalyticsTracker.ContentType, itemId: String) {
        super<AnalyticsTracker>.trackContentShared(type, itemId)
    }

    override fun trackRefresh() {
    }

    override fun trackDrawerOpened() {
        sendPath("/pressreader/singup")
    }

    override fun trackSettingsChanged() {
    }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {
    }

    override fun trackPaymentCompleted(orderId: String, itemName: String, itemCategory: String, price: String) {
        super<AnalyticsTracker>.trackPaymentCompleted(orderId, itemName, itemCategory, price)
    }

    override fun trackNewspaperRemoved(item: LibraryItem?) {
    }
}
