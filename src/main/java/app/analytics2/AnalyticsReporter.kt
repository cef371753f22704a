/*
 * Turns tracker callbacks into flat rows of string key-value pairs in the event store table named
 * at construction. A callback either calls trackScreen, which packs a screen name and class into a
 * "screen_view" event, or hands an event name and bundle straight to EventSender.send. Send turns
 * each bundle value into a string, adds the shared user attributes and the event name, inserts the
 * row and then flushes. The attributes map is filled during construction and filled again whenever
 * a ServicePair or ServiceFlagChanged event arrives on the event bus. Callbacks with empty bodies
 * record nothing.
 */
package app.analytics2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.analytics4.AnalyticsTracker
import app.article5.Article
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.library2.LibraryItem
import app.rx2.EventBus
import androidx.core.os.bundleOf
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import store.EventStore

/**
 * Analytics tracker that writes every event into the given event store table and flushes it.
 */
class AnalyticsReporter(
        private val context: Context,
        private val tableName: String
) : AnalyticsTracker {

    private val sender = EventSender()
    /**
     * User attributes added to every row, under the keys "auth0" and "app_name". Both keys are
     * overwritten in place on each reload, never added twice.
     */
    private val attributes = mutableMapOf<String, String>()
    /**
     * Property initializers and init blocks run in declaration order, so sender and attributes
     * already exist here; if this block came first, loadUserAttributes would write into a map that
     * is not yet created. Each later bus event re-reads both values, so rows sent after a service
     * change carry the new profile id.
     */
    init {
        loadUserAttributes()
        EventBus.instance.ofType(ServicePair::class.java)
                .subscribe { loadUserAttributes() }
        EventBus.instance.ofType(ServiceFlagChanged::class.java)
                .subscribe { loadUserAttributes() }
    }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
        trackScreen("Order " + newspaper.title, "PR_Issue_Order")
    }

    override fun onPageChanged(pageNumber: Int) {
        // The page number goes under "age" and becomes a string in send, so page 5 is stored as
        // "5".
        sender.send("PR_Issue_Date_Changed", bundleOf("age" to pageNumber))
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
        sender.send("PR_Favorite_Removed", bundleOf("title" to newspaper.title))
    }

    override fun trackPurchaseValue(value: Double, currency: String) {
        // Both values become strings in send, so a value of 4.99 is stored as "4.99".
        sender.send(
                "purchase",
                bundleOf(
                        "value" to value,
                        "currency" to currency
                )
        )
    }

    override fun trackSearch(selection: String) {
        sender.send("PR_Main_Menu", bundleOf("selection" to selection))
    }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
        val slug = newspaper.metadata.slug
        // Built but never sent.
        bundleOf("date" to newspaper.metadata.issueDate.time)
        // Same row shape as trackScreen: the metadata slug is the screen name and "PR_Replica" is
        // the class.
        sender.send(
                "screen_view",
                bundleOf("screen_name" to slug, "screen_class" to "PR_Replica")
        )
    }

    fun onSignUp(method: String) {
        sender.send("sign_up", bundleOf("method" to method))
    }

    override fun trackSearchContext(
            context: Activity,
            term: String,
            contextName: AnalyticsTracker.SearchContext
    ) {
        // For example, term "rain" with a context value of "home" gives the screen name "Search
        // Results for rain (home)".
        trackScreen("Search Results for " + term + " (" + contextName.value + ")", "PR_Search")
    }

    override fun trackFavouriteToggle(newspaper: Issue, enabled: Boolean) {
        sender.send(
                "PR_AutoDownload_Switched",
                bundleOf(
                        "action" to if (enabled) "added" else "removed",
                        "title" to newspaper.title
                )
        )
    }

    override fun trackCardInteraction(
            card: AnalyticsTracker.CardType,
            action: AnalyticsTracker.CardAction,
            context: AnalyticsTracker.HomeTab
    ) {
        sender.send(
                "PR_Banner",
                bundleOf(
                        "card" to card.value,
                        "action" to action.value,
                        "context" to context.value
                )
        )
    }

    override fun trackArticleRead(
            navigationType: String,
            direction: String,
            article: Article,
            targetArticle: Article?,
            isReplica: Boolean
    ) {
        // Only the exact, case-sensitive value "swipe" picks the swipe event; any other navigation
        // type is logged as navigation.
        val eventName = if (navigationType == "swipe") "BE_Stories_Swipe" else "BE_Stories_Navigate"
        // The first branch that matches sets the section. For example, with no sectionName, no
        // collections and mCollectionNames ["Sport"], the section is "Sport", and for a replica
        // article the final value is "Sport - Replicate text view".
        val sectionName = when {
            article.sectionName != null -> article.sectionName
            article.collections.isNotEmpty() -> article.collections.first()
            !article.mCollectionNames.isNullOrEmpty() -> article.mCollectionNames.first()
            else -> "Online stories"
        }
        val source = when (isReplica) {
            true -> "Replicate text view"
            false -> "RSS feed"
        }
        sender.send(
                eventName,
                bundleOf("direction" to direction, "section name" to "$sectionName - $source")
        )
    }

    override fun trackNewspaperAdded(newspaper: Issue) {
        sender.send("PR_Favorite_Added", bundleOf("title" to newspaper.title))
    }

    override fun trackArticleShare(context: Activity, article: Article) {
        trackScreen("Comments list for " + article.buildSlug(), "PR_Comments")
    }

    override fun trackServiceConnected(method: String, service: Service) {
        sender.send("login", bundleOf("method" to method))
    }

    override fun trackSearchQuery(context: Activity, term: String) {
        sender.send(
                "PR_Search_Activated",
                bundleOf("term" to term)
        )
    }

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, newspaper: Issue?) {
        // With no newspaper, the three content fields are empty strings rather than missing keys.
        // Numeric fields such as price and quantity become strings in send.
        sender.send(
                "add_to_cart",
                bundleOf(
                        "item_id" to item.itemId,
                        "item_name" to item.itemName,
                        "item_category" to item.category.value,
                        "price" to item.price,
                        "currency" to item.currency,
                        "quantity" to item.quantity,
                        "value" to item.value,
                        "content_id" to (newspaper?.cid ?: ""),
                        "content_name" to (newspaper?.title ?: ""),
                        "content_category" to (newspaper?.contentType?.analyticsName ?: "")
                )
        )
    }

    override fun trackLinkOpened(context: Activity, type: String, term: String) {
        sender.send(
                "PR_Search_Dropdown_Clicked",
                bundleOf("type" to type, "name" to term)
        )
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        trackScreen("Listen to " + newspaper.title, "PR_Listen")
    }

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) {
        sender.send(
                "PR_Shared",
                bundleOf("content" to content.name, "title" to title)
        )
    }

    override fun trackCollectionOpened(context: Activity, collection: Collection) {
        trackScreen("Bookmarks - " + collection.name, "PR_Bookmarks")
    }

    override fun onActivityResumed(activity: Activity) {
        // The screen views from the lifecycle and similar callbacks use fixed names and no class;
        // trackScreen then stores the class as the string "null".
        trackScreen("screen_free_trial", null)
    }

    override fun onActivityPaused(activity: Activity) {
        trackScreen("screen_explore_publication_details", null)
    }

    override fun onSettingsOpened(activity: Activity) {
        trackScreen("screen_home_latest_issues", null)
    }

    override fun trackLogin() {}

    override fun trackLogout() {}

    override fun trackNewspaperShare(context: Activity, item: LibraryItem) {
        trackScreen(item.metadata.slug, "PR_Issue_Flow")
    }

    fun onSubscriptionStarted() {}

    override fun onHomeOpened(activity: Activity) {
        trackScreen("screen_explore_supplement_screen", null)
    }

    override fun onArticleOpened(activity: Activity) {
        trackScreen("screen_auth_sign_in", null)
    }

    fun onNightModeToggled(enabled: Boolean) {}

    fun onTextModeToggled(enabled: Boolean) {}

    override fun trackSubscribeClick() {}

    override fun trackAppLaunch() {}

    override fun onTabSwitch() {
        // A null bundle produces a row that holds only the user attributes and the event name.
        sender.send("PR_All_Payment_Options", null)
    }

    override fun onIssueOpened(activity: Activity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    fun onIssueDownloadStarted(item: LibraryItem?) {}

    override fun onPaywallShown(activity: Activity) {
        trackScreen("screen_splash", null)
    }

    override fun trackArticleSaved(permission: String, granted: Boolean) {}

    override fun trackSessionEnd() {
        sender.send("PR_Signin_Form", null)
    }

    override fun trackScreenView(context: Activity) {
        trackScreen("screen_welcome", null)
    }

    fun trackAppSessionStart() {}

    override fun trackNewspaperRemoved(item: LibraryItem?) {}

    override fun trackPurchaseStarted() {
        trackScreen("screen_auth_sign_up", null)
    }

    override fun trackError(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    fun onAppBackgrounded() {}

    override fun trackBackPressed() {
        trackScreen("Accounts", "PR_Accounts")
    }

    fun onAppForegrounded() {}

    override fun trackAdImpression(context: Activity) {
        trackScreen("screen_home_latest_news", null)
    }

    override fun trackDownloadStart(context: Activity) {
        trackScreen("screen_expired_free_trial", null)
    }

    override fun trackArticleOpened(context: Activity, article: Article) {
        trackScreen(article.buildSlug(), "PR_Article_Text")
    }

    override fun trackDialogShown(context: Activity, title: String) {
        trackScreen(title, "PR_Catalog")
    }

    override fun trackUrlOpened(copy: String) {}

    fun onSyncStarted() {}

    override fun trackDrawerOpened() {
        sender.send("PR_Signup_Form", null)
    }

    fun onSyncCompleted() {}

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {}

    fun onIssueDownloadFinished(item: LibraryItem?) {}

    /**
     * Helper that writes events to the event store.
     */
    inner class EventSender {
        /**
         * Called for every event this reporter records; the target table and the user attributes
         * come from the enclosing reporter.
         */
        fun send(name: String, attributes: Bundle?) {
            // Each bundle value is turned into a string, and a null value becomes "null". A null
            // bundle gives an empty map, so the insert still runs.
            val values = attributes?.keySet()?.associateWith { key ->
                attributes[key].toString()
            } ?: mapOf()
            // Map plus lets the right-hand side win, so user attributes replace bundle keys of the
            // same name, and "name" always holds the event name.
            EventStore.getInstance().insert(
                    tableName,
                    values + this@AnalyticsReporter.attributes + ("name" to name)
            )

            // Flushing after each insert writes every event out at once rather than in batches.
            EventStore.getInstance().flush()
        }
    }

    /**
     * Puts a screen view into the shape used by most callbacks. A null screenClass stays in the
     * bundle and is then stored as the string "null" by send.
     */
    private fun trackScreen(screenName: String, screenClass: String?) {
        sender.send(
                "screen_view",
                bundleOf("screen_name" to screenName, "screen_class" to screenClass)
        )
    }

    private fun loadUserAttributes() {
        // A missing service or user info leaves "auth0" as an empty string rather than removing
        // the key.
        attributes["auth0"] = app.analytics3.ServiceAccessor.getCurrentService()?.userInfo?.userProfileId ?: ""
        attributes["app_name"] = context.getString(R.string.app_label)
    }

}
