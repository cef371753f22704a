package app.analytics4

import android.app.Activity
import app.article5.Article
import app.library2.LibraryItem
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

/**
 * Interface for analytics tracking events.
 */
interface AnalyticsTracker {
    // ===== Screen Tracking Events =====
    fun trackScreenView(screen: Activity)
    fun trackAppLaunch()
    fun trackAppBackgrounded()
    /**
     * Methods with an empty body here are optional for implementers; the rest must be overridden.
     */
    fun trackNavigation(from: String, to: String) {}
    fun onHomeOpened(screen: Activity)
    fun onIssueOpened(screen: Activity)
    fun onArticleOpened(screen: Activity)
    fun onPageChanged(pageNumber: Int)
    fun onSettingsOpened(screen: Activity)
    fun onSearchOpened(screen: Activity)
    fun onActivityResumed(screen: Activity)
    fun onActivityPaused(screen: Activity)
    fun onTabSwitch()
    /**
     * The card, its action and the tab it appeared on are passed as enums, so their value strings
     * are the only labels available for this event.
     */
    fun trackCardAction(card: CardType, action: CardAction, context: HomeTab) {}


    // ===== Auth Tracking Events =====
    fun trackLogin()
    fun trackLogout()
    fun trackSignUp()


    // ===== Content Tracking Events =====
    fun trackArticleRead(articleId: String, publicationId: String, article: Article, nextArticle: Article?, isCompleted: Boolean)
    fun trackArticleShare(context: Activity, article: Article) {}
    fun trackArticleOpened(context: Activity, article: Article) {}
    fun trackArticleSaved(articleId: String, isSaved: Boolean)
    fun trackContentShared(content: ContentType, title: String) {}
    fun trackUrlOpened(anchorUrl: String)
    fun trackLinkOpened(context: Activity, type: String, term: String) {}
    fun trackCollectionOpened(context: Activity, collection: Collection) {}

    /**
     * The library item may be null here, unlike in trackNewspaperRemoved, so implementations must
     * handle its absence.
     */
    fun trackNewspaperSaved(libraryItem: LibraryItem?)
    fun trackNewspaperDownload(newspaper: Issue)
    fun trackNewspaperFavourite(libraryItem: LibraryItem?)
    fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {}
    fun trackNewspaperRemoved(item: LibraryItem)
    fun trackNewspaperAdded(item: Issue)
    fun trackNewspaperOpened(context: Activity, newspaper: LibraryItem) {}
    fun trackIssueOpened(context: Activity, newspaper: Issue) {}
    fun trackIssueShare(screen: Activity, issue: Issue)
    fun trackIssueToggled(issue: Issue, isEnabled: Boolean)
    fun trackArticleView(article: Article) {}
    fun trackIssueNavigation(issueCid: String, issueDate: String, to: String, from: String) {}
    fun trackFlowNavigation(to: String, from: String, flowType: FlowType) {}


    // ===== Media Tracking Events =====
    fun trackAdImpression(screen: Activity)
    fun trackAdClick(contentId: String, contentName: String) {}
    fun trackErrors(error: String)


    // ===== Engagement Tracking Events =====
    fun trackSessionStart()
    fun trackSessionEnd()
    fun trackBackPressed()
    fun trackSearchTerm(item: String)
    fun trackSearch(type: String)
    fun trackSearchContext(context: Activity, term: String, contextName: SearchContext) {}
    fun trackSearchQuery(context: Activity, term: String) {}
    fun trackDialogShown(screen: Activity, dialogType: String)
    fun trackOnboardingStarted()
    fun trackOnboardingCompleted()
    fun trackToggleChanged(isEnabled: Boolean)
    fun trackSettingToggled(isEnabled: Boolean)
    fun trackServiceSelected(name: String, service: Service)


    // ===== Purchase/Subscription Tracking Events =====
    fun trackPurchase(purchaseItem: PurchaseItem, productData: Issue?)
    fun trackPurchaseStarted()
    fun trackPurchaseValue(price: Double, currency: String)
    fun trackPaywallShown(screen: Activity)
    fun trackSubscribeClick()
    fun trackRestorePurchases()
    fun trackPurchaseCancelled()


    // ===== Permission Tracking Events =====
    fun trackPermissionFlow(isSuccess: Boolean, to: String, from: String, flowType: FlowType) {}
    /**
     * One callback covers the whole prompt: PRESENTED when it is shown, then ALLOWED or DENIED
     * when the user chooses.
     */
    fun trackPermissionChoice(isGranted: PermissionState)


    /**
     * The value strings are the exact labels sent with events, so renaming an entry leaves its
     * label unchanged, but editing a value changes the reported data.
     */
    enum class HomeTab(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts")
    }

    enum class CardType(val value: String) {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books")
    }

    enum class CardAction(val value: String) {
        Close("close"),
        Proceed("proceed"),
        Presented("presented")
    }

    enum class FlowType(val value: String) {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings")
    }

    enum class PermissionState(val value: String) {
        PRESENTED("presented"),
        ALLOWED("allowed"),
        DENIED("denied")
    }

    /**
     * Newspaper is reported as "Issue replica", so the entry name and its reported label differ.
     */
    enum class SearchContext(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica")
    }

    /**
     * Unknown is for purchases that fit neither category.
     */
    enum class ItemCategory(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown")
    }

    /**
     * Unlike the enums above, these entries have no separate value string, so only their names can
     * identify them.
     */
    enum class ContentType {
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * quantity defaults to 1. value is held apart from price, so a total is not worked out here:
     * two copies at 1.5 need value 3.0 passed in explicitly.
     */
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val itemCategory: ItemCategory,
        val price: Double,
        val currency: String,
        val quantity: Int = 1,
        val value: Double,
        val isPremium: Boolean
    )
}
