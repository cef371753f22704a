/*
 * Implements AnalyticsTracker by turning each callback into either a screen_view event, through
 * trackScreen, or a named event with its own parameters, and reports all of them to comScore
 * through the inner EventSender. EventSender flattens the Bundle into a String map and adds the
 * shared userProperties map, whose "userid" entry updateUserId fills from the current service's
 * internal reference number. That id is set once at construction and again whenever the EventBus
 * emits ServicePair or ServiceFlagChanged, so later events carry the latest value. Callbacks with
 * empty bodies report nothing.
 */
package app.analytics2

import android.app.Activity
import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics4.AnalyticsTracker
import app.article5.Article
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.library2.LibraryItem
import app.registration3.FunctionConsumer
import app.rx2.EventBus
import app.analytics3.ServiceAccessor
import com.comscore.Analytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class ComscoreAnalyticsTracker : AnalyticsTracker {
    /**
     * As an inner class instance it reads this tracker's userProperties field on every send, so
     * updates to the map show up in the next event.
     */
    private val eventSender = EventSender()
    /**
     * Merged into every event after its parameters; it is public and mutable, so entries put here
     * by other code are sent too.
     */
    val userProperties: MutableMap<String, String> = mutableMapOf()

    /**
     * Both subscriptions ignore the emitted event and only rerun updateUserId; the direct call at
     * the end sets userid before any event arrives, so the first report already carries it.
     */
    init {
        EventBus.instance.ofType(ServicePair::class.java)
            .subscribe(FunctionConsumer2({ this.updateUserId() }, 0))
        EventBus.instance.ofType(ServiceFlagChanged::class.java)
            .subscribe(FunctionConsumer({ this.updateUserId() }, 1))
        updateUserId()
    }

    override fun trackAdImpression(context: Activity) {
        trackScreen("screen_home_latest_news", null)
    }

    override fun trackAppLaunch() {
    }

    override fun trackArticleOpened(context: Activity, article: Article) {
        trackScreen(article.buildSlug(), "PR_Article_Text")
    }

    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        nextArticle: Article?,
        isTextSupport: Boolean
    ) {
        // Only the exact string "swipe" picks the swipe event; any other navigationType, including
        // "Swipe", counts as navigate.
        val event =
            if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
        // Falls back in order: sectionName, the first entry of a non-empty collections list, the
        // first entry of a non-empty mCollectionNames, then "Online stories"; for example a null
        // sectionName, empty collections and mCollectionNames ["Sport"] give "Sport".
        val sectionName: String =
            article.sectionName ?: article.collections.takeIf { it.isNotEmpty() }
                ?.first()
            ?: article.mCollectionNames?.takeIf { it.isNotEmpty() }?.first()
            ?: "Online stories"
        // Appends the view type, so the example above with isTextSupport false becomes "Sport -
        // RSS feed".
        val label = "$sectionName - ${
            when (isTextSupport) {
                true -> "Replicate text view"
                false -> "RSS feed"
            }
        }"
        // nextArticle is not part of the report, and the label goes under the key "section name",
        // which contains a space.
        eventSender.send(event, bundleOf("direction" to direction, "section name" to label))
    }

    override fun trackArticleSaved(permission: String, isFavorite: Boolean) {
    }

    override fun trackArticleShare(context: Activity, article: Article) {
        trackScreen("Comments list for ${article.buildSlug()}", "PR_Comments")
    }

    override fun trackBackPressed() {
        trackScreen("Accounts", "PR_Accounts")
    }

    override fun trackCardInteraction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        // Card, home tab and action are sent by their value fields.
        eventSender.send(
            "PR_Banner", bundleOf(
                "card" to card.value,
                "action" to action.value,
                "context" to context.value
            )
        )
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        trackScreen("Listen to ${newspaper.baseCid}", "PR_Listen")
    }

    override fun trackCollectionOpened(context: Activity, collection: Collection) {
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) {
        // The content type goes out by its name property, unlike the value fields used for card
        // events.
        eventSender.send(
            "PR_Shared", bundleOf(
                "content" to content.name,
                "title" to title
            )
        )
    }

    override fun trackDialogShown(context: Activity, path: String) {
        trackScreen(path, "PR_Catalog")
    }

    override fun trackDownloadStart(context: Activity) {
        trackScreen("screen_expired_free_trial", null)
    }

    override fun trackDrawerOpened() {
        eventSender.send("PR_Signup_Form", null)
    }

    override fun trackError(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun trackFavouriteToggle(newspaper: Issue, isFavorite: Boolean) {
        // A true isFavorite is reported as "added" and false as "removed", with the issue's
        // baseCid as the title.
        eventSender.send(
            "PR_AutoDownload_Switched",
            bundleOf("action" to if (isFavorite) "added" else "removed", "title" to newspaper.baseCid)
        )
    }

    override fun trackLinkOpened(context: Activity, type: String, term: String) {
        eventSender.send(
            "PR_Search_Dropdown_Clicked", bundleOf(
                "type" to type,
                "name" to term
            )
        )
    }

    override fun trackLogin() {
    }

    override fun trackLogout() {
    }

    override fun trackNewspaperAdded(newspaper: Issue) {
        eventSender.send("PR_Favorite_Added", bundleOf("title" to newspaper.baseCid))
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
        eventSender.send("PR_Favorite_Removed", bundleOf("title" to newspaper.baseCid))
    }

    override fun trackNewspaperFavourite(item: LibraryItem) {
    }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
        trackScreen("Order ${newspaper.baseCid}", "PR_Issue_Order")
    }

    override fun trackNewspaperRemoved(item: LibraryItem?) {
    }

    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {
        trackScreen(newspaper.metadata.slug, "PR_Issue_Flow")
    }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
        trackScreen(newspaper.metadata.slug, "PR_Replica")
    }

    override fun onArticleOpened(context: Activity) {
        trackScreen("screen_auth_sign_in", null)
    }

    override fun onHomeOpened(context: Activity) {
        trackScreen("screen_explore_supplement_screen", null)
    }

    override fun onActivityPaused(context: Activity) {
        trackScreen("screen_explore_publication_details", null)
    }

    override fun trackNotificationsToggle(enabled: Boolean) {
    }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {
    }

    override fun onActivityResumed(context: Activity) {
        trackScreen("screen_free_trial", null)
    }

    override fun onPageChanged(pageIndex: Int) {
        // The page index goes under the key "age" and, like every parameter, is sent as text, so 3
        // becomes "3".
        eventSender.send("PR_Issue_Date_Changed", bundleOf("age" to pageIndex))
    }

    override fun trackPersonalizationToggle(enabled: Boolean) {
    }

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, issue: Issue?) {
        // With a null issue the three content fields are empty strings; every field, numeric or
        // not, is turned into text by EventSender.
        eventSender.send("add_to_cart", bundleOf("item_id" to item.itemId, "item_name" to item.itemName, "item_category" to item.category.value, "price" to item.price, "currency" to item.currency, "quantity" to item.quantity, "value" to item.value, "content_id" to (issue?.cid ?: ""), "content_name" to (issue?.baseCid ?: ""), "content_category" to (issue?.contentType?.analyticsName ?: "")))
    }

    override fun trackPurchaseStarted() {
        trackScreen("screen_auth_sign_up", null)
    }

    override fun trackPurchaseValue(value: Double, currency: String) {
        eventSender.send("purchase", bundleOf("value" to value, "currency" to currency))
    }

    override fun trackRefresh() {
    }

    override fun trackRestorePurchases() {
    }

    override fun trackScreenView(context: Activity) {
        trackScreen("screen_welcome", null)
    }

    override fun trackSearchContext(
        context: Activity,
        term: String,
        contextName: AnalyticsTracker.SearchContext
    ) {
        // The screen name embeds the search term followed by the context's value in parentheses.
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackSearchQuery(context: Activity, term: String) {
        eventSender.send("PR_Search_Activated", bundleOf("term" to term))
    }

    override fun trackSearchTerm(method: String) {
        eventSender.send("sign_up", bundleOf("method" to method))
    }

    override fun trackSearch(selection: String) {
        eventSender.send("PR_Main_Menu", bundleOf("selection" to selection))
    }

    override fun trackServiceConnected(method: String, service: Service) {
        eventSender.send("login", bundleOf("method" to method))
    }

    override fun trackSessionEnd() {
        eventSender.send("PR_Signin_Form", null)
    }

    override fun trackSettingsChanged() {
    }

    override fun trackSignUp() {
    }

    override fun trackSubscribeClick() {
    }

    override fun trackUrlOpened(copy: String) {
    }

    override fun onIssueOpened(context: Activity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun trackNewspaper(item: LibraryItem?) {
    }

    override fun onPaywallShown(context: Activity) {
        trackScreen("screen_splash", null)
    }

    override fun onSettingsOpened(context: Activity) {
        trackScreen("screen_home_latest_issues", null)
    }

    override fun onTabSwitch() {
        eventSender.send("PR_All_Payment_Options", null)
    }

    override fun trackOnboardingComplete() {
    }

    override fun trackOnboardingStart() {
    }

    /**
     * Every screen report is a screen_view event; a null screenClass still adds its key, and
     * EventSender renders it as the text "null", so trackScreen("screen_welcome", null) sends
     * screen_class "null".
     */
    fun trackScreen(screenName: String, screenClass: String?) {
        eventSender.send("screen_view", bundleOf("screen_name" to screenName, "screen_class" to screenClass))
    }

    /**
     * A missing service or a null reference number both store an empty string, so after
     * construction "userid" is present and each call replaces the previous value.
     */
    fun updateUserId() {
        val internalRefNumber = ServiceAccessor.getCurrentService()?.internalRefNumber
        val userId = if (internalRefNumber == null) {
            ""
        } else {
            internalRefNumber
        }
        userProperties.put("userid", userId)
    }

    // Reports an event to comScore as a hidden event, together with the current user properties.
    inner class EventSender {
        /**
         * Builds a fresh map per call: first "name", then each bundle entry as text, then
         * userProperties, so on a duplicate key the later source wins; a null bundle sends only
         * the name and the user properties.
         */
        fun send(name: String, parameters: Bundle?) {
            val params = mutableMapOf("name" to name).apply {
                parameters?.let { bundle ->
                    bundle.keySet()?.forEach { key ->
                        put(key, "${bundle[key]}")
                    }
                }
                putAll(userProperties)
            }
            Analytics.notifyHiddenEvent(params)
        }
    }
}
