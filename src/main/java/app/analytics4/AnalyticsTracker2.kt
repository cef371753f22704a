/*
 * Turns calls from the app's tracking, permission and reader-control interfaces into text log
 * lines on the "Analytics" channel of Logger. Most methods select the channel with useChannel and
 * then log one fixed event name, sometimes followed by their arguments joined with spaces. Three
 * methods instead pass the tag straight to logWithTag. No state is kept between calls apart from
 * the constructor's HotspotManager, which only the two sponsor-tap methods read, to add the
 * current hotspot's mirovikId and mirovikIndustry. Calls can therefore come in any order.
 */
package app.analytics4

import android.app.Activity
import app.library2.LibraryItem
import app.article5.Article
import app.settings3.HotspotManager
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import logging.Logger

/**
 * One object serves all three interfaces, so a caller holding it as AnalyticsTracker,
 * PermissionCallbacks or ReaderControls reaches the same logging. mirovikController is read only
 * inside onPermissionResult and onPermissionDenied, at the moment each is called, so the logged
 * hotspot is whichever one is current then.
 */
class AnalyticsTrackerImpl(val mirovikController: HotspotManager) : AnalyticsTracker, PermissionCallbacks, ReaderControls {
    
    /**
     * Channel name passed to useChannel before each log call. hideMenu, setNightMode and finish
     * pass the same text "Analytics" as a literal to logWithTag instead of reading this field, so
     * changing the field does not change their tag.
     */
    val category = "Analytics"

    override fun onTabSwitch() { Logger.useChannel(category); Logger.log("PR_All_Payment_Options") }

    /**
     * Has no override modifier, so it belongs to none of the three interfaces. The method string
     * follows "method=" with no quoting, so an empty method logs "event_sign_up  method=" with
     * both spaces kept.
     */
    fun trackSignUp(method: String) { Logger.useChannel(category); Logger.log("event_sign_up  method=" + method) }

    override fun trackLogin() { Logger.useChannel(category); Logger.log("PR_Threshold_30articlesFeed") }

    override fun trackSubscribeClick() { Logger.useChannel(category); Logger.log("PR_Threshold_10articlesFeed") }

    override fun trackPurchaseStarted() { Logger.useChannel(category); Logger.log("screen_auth_sign_up") }

    override fun trackPaymentCompleted(issueCid: String, issueDate: String, to: String, from: String) { Logger.useChannel(category); Logger.log("PR_Translated_Issue") }

    override fun trackSessionEnd() { Logger.useChannel(category); Logger.log("event_PR_Signin_Form") }

    override fun trackDrawerOpened() { Logger.useChannel(category); Logger.log("event_PR_Signup_Form") }

    override fun trackScreenView(context: Activity) { Logger.useChannel(category); Logger.log("screen_welcome") }

    /**
     * Only navigationType and direction reach the log, each after a single space, e.g. "swipe" and
     * "next" give "storiesNavigation swipe next".
     */
    override fun trackArticleRead(navigationType: String, direction: String, article: Article, relatedArticle: Article?, isDeeplink: Boolean) { Logger.useChannel(category); Logger.log("storiesNavigation " + navigationType + " " + direction) }

    override fun trackPermissionFlow(permission: Boolean, to: String, from: String, flowType: AnalyticsTracker.FlowType) { Logger.useChannel(category); Logger.log("PR_Auto_Translation_Pair") }

    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) { Logger.useChannel(category); Logger.log("PR_Auto_Translation_Pair_PopUp") }

    /**
     * The search term is appended as is, so an empty term leaves a trailing space after the event
     * name.
     */
    override fun trackSearchQuery(context: Activity, term: String) { Logger.useChannel(category); Logger.log("PR_Search_Activated " + term) }

    /**
     * type comes before term, each after a single space.
     */
    override fun trackLinkOpened(context: Activity, type: String, term: String) { Logger.useChannel(category); Logger.log("PR_Search_Dropdown_Clicked " + type + " " + term) }

    /**
     * Each enum contributes its value property, so the line is "PR_Banner" followed by the card,
     * action and tab values in that order.
     */
    override fun trackCardInteraction(card: AnalyticsTracker.CardType, action: AnalyticsTracker.CardAction, context: AnalyticsTracker.HomeTab) { Logger.useChannel(category); Logger.log("PR_Banner " + card.value + " " + action.value + " " + context.value) }

    override fun trackServiceConnected(method: String, service: Service) { Logger.useChannel(category); Logger.log("event_login method=" + method) }

    override fun trackBackPressed() { Logger.useChannel(category); Logger.log("screen_PR_Accounts") }

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) { Logger.useChannel(category); Logger.log("PR_Shared " + content + " " + title) }

    override fun trackRestorePurchases() { Logger.useChannel(category); Logger.log("PR_PremiumSubscriptionPurchased") }

    /**
     * The term sits between the event name and " on ", and contextName follows in its string form.
     */
    override fun trackSearchContext(context: Activity, term: String, contextName: AnalyticsTracker.SearchContext) { Logger.useChannel(category); Logger.log("screen_PR_Search " + term + " on " + contextName) }

    override fun onSettingsOpened(context: Activity) { Logger.useChannel(category); Logger.log("screen_home_latest_issues") }

    override fun onArticleOpened(context: Activity) { Logger.useChannel(category); Logger.log("screen_auth_sign_in") }

    override fun trackUrlOpened(copy: String) { Logger.useChannel(category); Logger.log("PR_UI_SubscribeToReadButton " + copy) }

    fun trackListenClick() {}

    override fun onActivityPaused(context: Activity) { Logger.useChannel(category); Logger.log("screen_explore_publication_details") }

    override fun onActivityResumed(context: Activity) { Logger.useChannel(category); Logger.log("screen_free_trial") }

    override fun trackAdClick(contentId: String, contentName: String) { Logger.useChannel(category); Logger.log("PR_Payment_Restore " + contentId + " " + contentName) }

    override fun trackFlowStep(to: String, from: String, flowType: AnalyticsTracker.FlowType) { Logger.useChannel(category); Logger.log("PR_Auto_Translation_Pair_Remove") }

    override fun trackOnboardingStart() { Logger.useChannel(category); Logger.log("app_opened") }

    override fun trackOnboardingComplete() { Logger.useChannel(category); Logger.log("PR_SingleIssuePurchased") }

    override fun trackSettingsChanged() { Logger.useChannel(category); Logger.log("PR_BundleSubscriptionPurchased") }

    override fun trackRefresh() { Logger.useChannel(category); Logger.log("PR_Threshold_10issuesopen") }

    override fun trackDownloadStart(context: Activity) { Logger.useChannel(category); Logger.log("screen_expired_free_trial") }

    /**
     * Logs the item's metadata id after the event name; trackNewspaperView logs the same id under
     * "screen_PR_Replica".
     */
    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) { Logger.useChannel(category); Logger.log("screen_PR_Issue_Flow " + newspaper.metadata.id) }

    override fun trackDialogShown(context: Activity, path: String) { Logger.useChannel(category); Logger.log("screen_PR_Catalog " + path) }

    /**
     * The slug is built by article.buildSlug() at call time; trackArticleView and
     * trackArticleShare make the same call under other event names.
     */
    override fun trackArticleOpened(context: Activity, article: Article) { Logger.useChannel(category); Logger.log("screen_PR_Article_Text " + article.buildSlug()) }

    override fun trackArticleSaved(permission: String, granted: Boolean) { Logger.useChannel(category); Logger.log("PR_Email_Permission " + permission + " " + granted) }

    /**
     * "%.2f" rounds to two decimals in the default locale, so 19.999 becomes "20.00", and in a
     * locale with a decimal comma the separator is a comma.
     */
    override fun trackPurchaseValue(amount: Double, currency: String) { Logger.useChannel(category); Logger.log("ecommerce_purchase " + String.format("%.2f", amount) + " " + currency) }

    override fun trackAdImpression(context: Activity) { Logger.useChannel(category); Logger.log("screen_home_latest_news") }

    override fun trackCollectionOpened(context: Activity, collection: Collection) { Logger.useChannel(category); Logger.log("screen_PR_Bookmarks " + collection.name) }

    override fun trackLogout() { Logger.useChannel(category); Logger.log("PR_TrialSubscriptionStarted") }

    override fun trackAppLaunch() { Logger.useChannel(category); Logger.log("PR_SourceAndFeed") }

    /**
     * The selection string is appended after a single space.
     */
    override fun trackSearch(selection: String) { Logger.useChannel(category); Logger.log("PR_Main_Menu " + selection) }

    override fun onPaywallShown(context: Activity) { Logger.useChannel(category); Logger.log("screen_splash") }

    override fun trackNotificationsToggle(enabled: Boolean) { Logger.useChannel(category); Logger.log("PR_Account_Delete") }

    override fun trackPersonalizationToggle(enabled: Boolean) { Logger.useChannel(category); Logger.log("PR_Auto_Translated_On") }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) { Logger.useChannel(category); Logger.log("screen_PR_Issue_Order " + newspaper.baseCid) }

    /**
     * Builds one space-separated line from the purchase item and, if present, the issue: itemId,
     * itemName, category value, price, currency, quantity and value, followed by the issue's cid,
     * baseCid and contentType's analyticsName, with price and value at two decimals. With
     * newspaper null, each of the last three falls back to its placeholder. For example, price 3.0
     * and quantity 2 give "... 3.00 <currency> 2 ..." ending in "<NO CONTENT_ID> <NO CONTENT_NAME>
     * <NO CONTENT_CATEGORY>". A non-null issue with a null contentType still gets the category
     * placeholder.
     */
    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, newspaper: Issue?) { Logger.useChannel(category); Logger.log("add_to_cart " + item.itemId + " " + item.itemName + " " + item.category.value + " " + String.format("%.2f", item.price) + " " + item.currency + " " + item.quantity + " " + String.format("%.2f", item.value) + " " + (newspaper?.cid ?: "<NO CONTENT_ID>") + " " + (newspaper?.baseCid ?: "<NO CONTENT_NAME>") + " " + (newspaper?.contentType?.analyticsName ?: "<NO CONTENT_CATEGORY>")) }

    /**
     * added is written as "true" or "false" after the issue's baseCid.
     */
    override fun trackFavouriteToggle(newspaper: Issue, added: Boolean) { Logger.useChannel(category); Logger.log("PR_AutoDownload_Switched " + newspaper.baseCid + " " + added) }

    override fun onHomeOpened(context: Activity) { Logger.useChannel(category); Logger.log("screen_explore_supplement_screen") }

    /**
     * The page number follows "age=", e.g. page 3 logs "PR_Issue_Date_Changed age=3".
     */
    override fun onPageChanged(page: Int) { Logger.useChannel(category); Logger.log("PR_Issue_Date_Changed age=" + page) }

    override fun trackNewspaperFavourite(item: LibraryItem) {}

    override fun trackNewspaperRemoved(item: LibraryItem?) {}

    override fun trackNewspaperDownload(newspaper: Issue) { Logger.useChannel(category); Logger.log("PR_Favorite_Removed " + newspaper.baseCid) }

    override fun trackNewspaperAdded(newspaper: Issue) { Logger.useChannel(category); Logger.log("PR_Favorite_Added " + newspaper.baseCid) }

    override fun trackNavigation(from: String, to: String) { Logger.useChannel(category); Logger.log("PR_Translate " + from + " to " + to) }

    override fun trackArticleView(article: Article) { Logger.useChannel(category); Logger.log("PR_Bookmark_Changed added for " + article.buildSlug()) }

    override fun trackNewspaper(item: LibraryItem?) { Logger.useChannel(category); Logger.log("trackReplicaPage") }

    override fun showToolbar() { Logger.useChannel(category); Logger.log("PR_Search_Interest_SeeAll_Click") }

    /**
     * Logs with a single logWithTag call and a literal tag instead of the useChannel and log pair.
     */
    override fun hideMenu() { Logger.logWithTag("Analytics", "PR_SearchBookTabClick") }

    override fun trackArticleShare(context: Activity, article: Article) { Logger.useChannel(category); Logger.log("screen_PR_Comments " + article.buildSlug()) }

    /**
     * The Boolean is written as "true" or "false" after the event name.
     */
    override fun setSelectionMode(selectionMode: Boolean) { Logger.useChannel(category); Logger.log("PR_Search_Publication_Click " + selectionMode) }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) { Logger.useChannel(category); Logger.log("screen_PR_Replica " + newspaper.metadata.id) }

    /**
     * schedule comes before mode, e.g. 5 and true give "PR_Search_Article_Loaded 5 true".
     */
    override fun setPageState(schedule: Int, mode: Boolean) { Logger.useChannel(category); Logger.log("PR_Search_Article_Loaded " + schedule + " " + mode) }

    override fun close() { Logger.useChannel(category); Logger.log("PR_Search_Interest_Tab_Click") }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) { Logger.useChannel(category); Logger.log("screen_PR_Listen " + newspaper.baseCid) }

    override fun setFullscreen(isFullscreen: Boolean) { Logger.useChannel(category); Logger.log("PR_Search_Interest_Click " + isFullscreen) }

    override fun trackError(section: String) { Logger.useChannel(category); Logger.log("screen_PR_Settings " + section) }

    override fun scrollToTop() { Logger.useChannel(category); Logger.log("PR_Search_Article_SeeAll_Click") }

    /**
     * Logs a carousel sponsor tap with the title, the list position and the current hotspot's
     * values; the activity does not appear in the message.
     */
    override fun onPermissionResult(activity: Activity, index: Int, title: String) {
        // Missing sponsor values are reported as "0"
        val hotspotId = if (mirovikController.currentHotspot.mirovikId.isNullOrEmpty()) "0" else mirovikController.currentHotspot.mirovikId
        // isNullOrEmpty treats both null and "" as missing, so either logs "industry=0"; any other
        // string, including one of only spaces, is logged as is.
        val industry = if (mirovikController.currentHotspot.mirovikIndustry.isNullOrEmpty()) "0" else mirovikController.currentHotspot.mirovikIndustry
        Logger.useChannel(category)
        // The line ends with a space after the industry value, e.g. title "Cars", index 2, a null
        // id and industry "Auto" give "PR_SponsorPDF_tap_Carousel for Cars, listPosition=2,
        // hotspotId=0, industry=Auto ".
        Logger.log("PR_SponsorPDF_tap_Carousel for " + title + ", listPosition=" + index + ", hotspotId=" + hotspotId + ", industry=" + industry + " ")
    }

    /**
     * Uses the literal tag through logWithTag and appends the Boolean as "true" or "false".
     */
    override fun setNightMode(enabled: Boolean) { Logger.logWithTag("Analytics", "PR_SearchBookClick " + enabled) }

    override fun onIssueOpened(context: Activity) { Logger.useChannel(category); Logger.log("screen_PR_Downloaded") }

    override fun setZoomEnabled(enabled: Boolean) { Logger.useChannel(category); Logger.log("PR_Search_Article_Click " + enabled) }

    /**
     * Like hideMenu and setNightMode, logs through logWithTag with the literal tag rather than the
     * category field.
     */
    override fun finish() { Logger.logWithTag("Analytics", "PR_Search_BookSeeAllClick") }

    override fun showMenu() { Logger.useChannel(category); Logger.log("PR_Search_Publication_SeeAll_Click") }

    override fun showProgress() { Logger.useChannel(category); Logger.log("PR_Search_Results") }

    override fun refresh() { Logger.useChannel(category); Logger.log("PR_Search_Publication_Tab_Click") }

    override fun showPageNumber() { Logger.useChannel(category); Logger.log("PR_Search_History_Term_Click") }

    override fun resetPage() { Logger.useChannel(category); Logger.log("PR_Search_Article_Tab_Click") }

    /**
     * Uses the same hotspot lookup and "0" fallback as onPermissionResult, but takes no Activity
     * and logs under the welcome-message event.
     */
    override fun onPermissionDenied(index: Int, title: String) {
        // Missing sponsor values are reported as "0"
        val hotspotId = if (mirovikController.currentHotspot.mirovikId.isNullOrEmpty()) "0" else mirovikController.currentHotspot.mirovikId
        // sponsorConfig is read again on each access, so the null check and the value used come
        // from separate reads of mirovikController.
        val industry = if (mirovikController.currentHotspot.mirovikIndustry.isNullOrEmpty()) "0" else mirovikController.currentHotspot.mirovikIndustry
        Logger.useChannel(category)
        // The format is identical to onMirovikClick's apart from the
        // "PR_SponsorPDF_tap_WelcomeMessage" prefix.
        Logger.log("PR_SponsorPDF_tap_WelcomeMessage for " + title + ", listPosition=" + index + ", hotspotId=" + hotspotId + ", industry=" + industry + " ")
    }

}
