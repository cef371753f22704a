/*
 * Forwards the app's analytics calls to Firebase Analytics, either as named events with parameter
 * Bundles or as "screen_view" events built by trackScreen, which sets screen_name and
 * screen_class. Each Firebase call goes through the nullable analytics instance, so when it is
 * null, every tracking method and the user id update do nothing. On construction the tracker
 * subscribes to EventBus for ServicePair and ServiceFlagChanged events and runs
 * updateUserIdFromBraze at once, so the Firebase user id and the optional uid_custom property
 * follow the current service. Many interface methods have empty bodies and record nothing.
 */
package app.analytics2

import android.app.Activity
import android.os.Bundle
import app.analytics4.AnalyticsTracker
import app.article5.Article
import app.config2.AppConfig
import app.events.ServiceFlagChanged
import app.events.ServicePair
import app.library2.LibraryItem
import logging.Logger
import app.rx2.EventBus
import app.analytics3.ServiceAccessor
import com.google.firebase.analytics.FirebaseAnalytics
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Concrete implementation of AnalyticsTracker for Firebase.
 */
internal class FirebaseAnalyticsTracker(
    private val analytics: FirebaseAnalytics?,
    private val appConfiguration: AppConfig,
) : AnalyticsTracker {

    /**
     * Both bus subscriptions trigger the same refresh, and the event contents are ignored; the
     * direct call after them sets the id at construction, before any bus event arrives.
     */
    init {
        // ofType passes only ServicePair instances from the shared bus to this subscriber.
        EventBus.instance.ofType(ServicePair::class.java)
            .subscribe { updateUserIdFromBraze() }

        // A flag change on the service can change what the refresh reads, so it re-runs the same
        // update.
        EventBus.instance.ofType(ServiceFlagChanged::class.java)
            .subscribe { updateUserIdFromBraze() }

        updateUserIdFromBraze()
    }

    override fun trackAppLaunch() {
        // Passes an empty Bundle rather than null, so the event is logged with no custom
        // parameters.
        analytics?.logEvent("PR_SourceAndFeed", Bundle())
    }

    override fun trackSessionEnd() {
        analytics?.logEvent("PR_Signin_Form", null)
    }

    /**
     * These overrides log fixed screen names through trackScreen; the Activity argument is not
     * read, so the screen_view carries only the hardcoded strings.
     */
    override fun trackBackPressed() = trackScreen("Accounts", "PR_Accounts")
    override fun trackScreenView(context: Activity) = trackScreen("screen_welcome", null)
    override fun onActivityResumed(context: Activity) = trackScreen("screen_free_trial", null)

    /**
     * Empty bodies: these interface calls send nothing to Firebase.
     */
    override fun trackSignUp() {}
    override fun trackLogin() {}
    override fun trackLogout() {}
    override fun trackRefresh() {}
    override fun trackSubscribeClick() {}
    override fun trackRestorePurchases() {}
    override fun trackUrlOpened(copy: String) {}
    override fun trackSettingsChanged() {}
    override fun trackPermissionChoice(action: AnalyticsTracker.PermissionState) {}
    override fun trackArticleSaved(permission: String, isPremium: Boolean) {}
    override fun trackNewspaperFavourite(item: LibraryItem) {}
    override fun trackNewspaper(source: LibraryItem?) {}
    override fun trackNewspaperRemoved(source: LibraryItem?) {}
    override fun trackPurchaseStarted() = trackScreen("screen_auth_sign_up", null)
    override fun trackDrawerOpened() {
        analytics?.logEvent("PR_Signup_Form", null)
    }
    override fun trackOnboardingStart() {}
    override fun trackOnboardingComplete() {}
    override fun trackPersonalizationToggle(isEnabled: Boolean) {}

    /**
     * The caller's path becomes the screen name, and the screen class is always "PR_Catalog".
     */
    override fun trackDialogShown(context: Activity, path: String) {
        trackScreen(path, "PR_Catalog")
    }

    override fun onPaywallShown(context: Activity) {
        trackScreen("screen_splash", null)
    }

    override fun onHomeOpened(context: Activity) {
        trackScreen("screen_explore_supplement_screen", null)
    }

    override fun onArticleOpened(context: Activity) {
        trackScreen("screen_auth_sign_in", null)
    }

    override fun onIssueOpened(context: Activity) {
        trackScreen("Downloaded", "PR_Downloaded")
    }

    override fun onActivityPaused(context: Activity) {
        trackScreen("screen_explore_publication_details", null)
    }

    override fun onSettingsOpened(context: Activity) {
        trackScreen("screen_home_latest_issues", null)
    }

    override fun trackDownloadStart(context: Activity) {
        trackScreen("screen_expired_free_trial", null)
    }

    /**
     * Example: trackError("News") logs screen_view with screen_name "Section - News" and
     * screen_class "PR_Settings".
     */
    override fun trackError(section: String) {
        trackScreen("Section - $section", "PR_Settings")
    }

    override fun onTabSwitch() {
        analytics?.logEvent("PR_All_Payment_Options", null)
    }

    override fun trackAdImpression(context: Activity) {
        trackScreen("screen_home_latest_news", null)
    }

    override fun trackCardInteraction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        // The early return skips building the Bundle when there is no Firebase instance, and it
        // lets the later logEvent use analytics without a safe call, because a private val is
        // smart-cast.
        if (analytics == null) return
        val params = Bundle().apply {
            putString("card", card.value)
            putString("action", action.value)
            putString("context", context.value)
        }
        analytics.logEvent("PR_Banner", params)
    }

    override fun trackArticleView(article: Article) {
        analytics?.logEvent("PR_Bookmark_Changed", Bundle().apply {
            // The article slug is sent as the title, and action is always "added".
            putString("title", article.buildSlug())
            putString("action", "added")
        })
    }

    override fun trackNewspaperOpened(context: Activity, newspaper: Issue) {
        trackScreen("Order ${newspaper.baseCid}", "PR_Issue_Order")
    }

    override fun onPageChanged(position: Int) {
        // Same guard-then-smart-cast pattern as trackCardInteraction.
        if (analytics == null) return

        val params = Bundle().apply {
            // The page position is stored as an Int under the "age" key.
            putInt("age", position)
        }
        analytics.logEvent("PR_Issue_Date_Changed", params)
    }

    override fun trackNewspaperDownload(newspaper: Issue) {
        analytics?.logEvent("PR_Favorite_Removed", Bundle().apply {
            putString("title", newspaper.baseCid)
        })
    }

    override fun trackPurchaseValue(value: Double, currency: String) {
        // Uses Firebase's standard "purchase" event name with its value and currency parameter
        // keys.
        analytics?.logEvent("purchase", Bundle().apply {
            putDouble("value", value)
            putString("currency", currency)
        })
    }

    override fun trackSearch(selection: String) {
        analytics?.logEvent("PR_Main_Menu", Bundle().apply {
            putString("selection", selection)
        })
    }

    override fun trackNotificationsToggle(isEnabled: Boolean) {
        analytics?.logEvent("PR_Account_Delete", Bundle().apply {
            putBoolean("result", isEnabled)
        })
    }

    override fun trackNavigation(from: String, to: String) {
        analytics?.logEvent("PR_Translate", Bundle().apply {
            putString("from", from)
            putString("to", to)
        })
    }

    override fun trackSearchTerm(method: String) {
        // Uses the standard "sign_up" event, whose method parameter is the caller's string.
        analytics?.logEvent("sign_up", Bundle().apply {
            putString("method", method)
        })
    }

    override fun trackSearchContext(
        context: Activity,
        term: String,
        contextName: AnalyticsTracker.SearchContext
    ) {
        // Example: term "tax" with contextName.value "all" gives the screen name "Search Results
        // for tax (all)".
        trackScreen("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun trackFavouriteToggle(newspaper: Issue, added: Boolean) {
        analytics?.logEvent("PR_AutoDownload_Switched", Bundle().apply {
            // The added flag maps to the literal "added" or "removed".
            putString("action", if (added) "added" else "removed")
            putString("title", newspaper.baseCid)
        })
    }

    override fun trackNewspaperAdded(newspaper: Issue) {
        analytics?.logEvent("PR_Favorite_Added", Bundle().apply {
            putString("title", newspaper.baseCid)
        })
    }

    override fun trackArticleShare(context: Activity, article: Article) {
        trackScreen("Comments list for ${article.buildSlug()}", "PR_Comments")
    }

    override fun trackServiceConnected(method: String, service: Service) {
        // Only method is sent; the service argument is not read.
        analytics?.logEvent("login", Bundle().apply {
            putString("method", method)
        })
    }

    override fun trackSearchQuery(context: Activity, term: String) {
        analytics?.logEvent("PR_Search_Activated", Bundle().apply {
            putString("term", term)
        })
    }

    override fun trackCatalogOpened(context: Activity, newspaper: Issue) {
        trackScreen("Listen to ${newspaper.baseCid}", "PR_Listen")
    }

    override fun trackCollectionOpened(context: Activity, collection: Collection) {
        trackScreen("Bookmarks - ${collection.name}", "PR_Bookmarks")
    }

    override fun trackPurchase(item: AnalyticsTracker.PurchaseItem, issue: Issue?) {
        if (analytics == null) return
        val params = Bundle().apply {
            putString("item_id", item.itemId)
            putString("item_name", item.itemName)
            putString("item_category", item.category.value)
            putDouble("price", item.price)
            putString("currency", item.currency)
            putInt("quantity", item.quantity)
            putDouble("value", item.value)
            // When issue is null, the three content fields are set to empty strings instead of
            // being left out, so the event always carries all ten keys.
            putString("content_id", issue?.cid ?: "")
            putString("content_name", issue?.baseCid ?: "")
            putString("content_category", issue?.contentType?.analyticsName ?: "")
        }
        analytics.logEvent("add_to_cart", params)
    }

    override fun trackAdClick(contentId: String, contentName: String) {
        analytics?.logEvent("PR_Payment_Restore", Bundle().apply {
            putString("content_id", contentId)
            putString("content_name", contentName)
        })
    }

    override fun trackLinkOpened(context: Activity, type: String, term: String) {
        analytics?.logEvent("PR_Search_Dropdown_Clicked", Bundle().apply {
            putString("type", type)
            putString("name", term)
        })
    }

    override fun trackContentShared(content: AnalyticsTracker.ContentType, title: String) {
        analytics?.logEvent("PR_Shared", Bundle().apply {
            // Uses content.name, where the card and search types here use a value property.
            putString("content", content.name)
            putString("title", title)
        })
    }

    override fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {
        // The library item's metadata slug is the screen name, with a fixed screen class per
        // method.
        val slug: String = newspaper.metadata.slug
        trackScreen(slug, "PR_Issue_Flow")
    }

    override fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {
        val slug: String = newspaper.metadata.slug
        trackScreen(slug, "PR_Replica")
    }

    override fun trackArticleOpened(context: Activity, article: Article) {
        val slug: String = article.buildSlug()
        trackScreen(slug, "PR_Article_Text")
    }

    override fun trackArticleRead(
        navigationType: String,
        direction: String,
        article: Article,
        previous: Article?,
        isReplica: Boolean,
    ) {
        // Only the exact string "swipe" selects the swipe event; any other value, including an
        // empty string, logs the navigate event.
        val eventName = when (navigationType) {
            "swipe" -> "BE_Stories_Swipe"
            else -> "BE_Stories_Navigate"
        }

        // Section falls back to the first collection, then to the first collection name
        val sectionName = when {
            // The first matching branch wins; "Online stories" is used only when sectionName is
            // null, collections is empty, and mCollectionNames is null or empty.
            article.sectionName != null -> article.sectionName
            article.collections.isNotEmpty() -> article.collections.first()
            !article.mCollectionNames.isNullOrEmpty() -> article.mCollectionNames.first()
            else -> "Online stories"
        }

        val viewType = if (isReplica) "Replicate text view" else "RSS feed"
        // Example: section "Sports" with isReplica false gives "Sports - RSS feed".
        val fullSectionName = "$sectionName - $viewType"

        // Builds the same "<title>_<dateString>" key that is later sent as previous_article, and
        // logs it verbosely.
        previous?.let { prev ->
            val slug = "${prev.getTitle(true)?.text}_${prev.dateString}"
            Logger.v(slug)
        }

        // putString accepts null, so a missing title, summary, issue or page yields a key with a
        // null value rather than no key.
        analytics?.logEvent(eventName, Bundle().apply {
            putString("direction", direction)
            putString("section_name", fullSectionName)
            putString("article_date", article.dateString)
            putString("article_title", article.getTitle(true)?.text)
            putString("author", article.summary?.text)
            // The issue date is formatted as yyyyMMdd in the US locale, so its digits do not vary
            // with the device locale.
            putString("issue_date", article.issue?.formatDate("yyyyMMdd", java.util.Locale.US))
            putString("page_number", article.page?.number?.toString())
            // previous_article is added only when previous is non-null; a null title is rendered
            // by the string template as the text "null" before the underscore.
            previous?.let { previousArticle ->
                val data = "${previousArticle.getTitle(true)?.text}_${previousArticle.dateString}"
                putString("previous_article", data)
            }
            putString("issue_title", article.issue?.title)
        })
    }

    /**
     * Both arguments may be null, and many callers pass a null screen class; putString stores the
     * null values as they are.
     */
    fun trackScreen(
        screenName: String?,
        screenClass: String?,
    ) {
        analytics?.logEvent("screen_view",
            Bundle().apply {
                putString("screen_name", screenName)
                putString("screen_class", screenClass)
            })
    }

    /** Sets the Firebase user id, and the uid_custom user property when enabled, from the current service. */
    fun updateUserIdFromBraze() {
        // With no current service, refNum is null and setUserId(null) clears the Firebase user id.
        val refNum = ServiceAccessor.getCurrentService()?.internalRefNumber
        analytics?.setUserId(refNum)
        // uid_custom is written only while the config flag is on; turning the flag off does not
        // clear a value set earlier.
        if (appConfiguration.analyticsSettings.isUidEnabled) {
            analytics?.setUserProperty("uid_custom", refNum)
        }
    }
}
