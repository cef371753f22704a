/*
 * Declares the analytics contract the app reports user actions through. Five methods
 * (trackAppLaunch, trackScreenView, onHomeOpened, onIssueOpened, onArticleOpened) have no body, so
 * every implementation must supply them. Every other method has an empty default body, so an
 * implementation overrides only the events it reports and the rest are dropped. The nested enums
 * give each case a value string to report, and PurchaseItem bundles the details passed to
 * trackPurchase.
 */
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
    fun trackAppLaunch()
    fun trackLogin() {}
    fun trackSignUp() {}
    fun trackLogout() {}
    /**
     * item is nullable here and in trackNewspaperRemoved, unlike trackNewspaperFavourite and the
     * view and share methods, so an override must accept a call with no item.
     */
    fun trackNewspaper(item: LibraryItem?) {}
    fun trackNewspaperFavourite(item: LibraryItem) {}
    fun trackServiceConnected(method: String, service: Service) {}
    fun trackSubscribeClick() {}
    /**
     * Takes one case from each of the nested CardType, CardAction and HomeTab enums, whose value
     * strings can be sent as labels.
     */
    fun trackCardInteraction(card: CardType, action: CardAction, context: HomeTab) {}
    fun trackNotificationsToggle(enabled: Boolean) {}
    fun trackPersonalizationToggle(enabled: Boolean) {}
    fun trackOnboardingStart() {}
    fun trackOnboardingComplete() {}
    fun trackNavigation(from: String, to: String) {}
    /**
     * Methods that take an Activity get it only for the call; an override that stores it keeps the
     * Activity alive after it is destroyed.
     */
    fun trackLinkOpened(context: Activity, type: String, term: String) {}
    fun trackSettingsChanged() {}
    fun trackDrawerOpened() {}
    fun trackSessionEnd() {}
    fun trackPermissionFlow(granted: Boolean, to: String, from: String, flowType: FlowType) {}
    fun trackFlowStep(to: String, from: String, flowType: FlowType) {}
    fun trackMyLibraryView() {}
    fun trackTopStoriesView() {}
    fun trackPublicationsView(screenName: String) {}
    fun trackDownloadedView() {}
    fun onActivityResumed(context: Activity) {}
    fun onActivityPaused(context: Activity) {}
    fun trackScreenView(context: Activity)
    fun onHomeOpened(context: Activity)
    fun onTabSwitch() {}
    fun onIssueOpened(context: Activity)
    fun onArticleOpened(context: Activity)
    fun onSettingsOpened(context: Activity) {}
    fun trackNewspaperOpened(context: Activity, newspaper: Issue) {}
    fun trackCollectionOpened(context: Activity, collection: Collection) {}
    /** An issue's articles were read translated from sourceLanguage into language. */
    fun trackTranslation(cid: String?, issueDate: String, language: String, sourceLanguage: String?) {}
    fun trackSearchQuery(context: Activity, term: String) {}
    fun trackDialogShown(context: Activity, path: String) {}
    fun trackArticleOpened(context: Activity, article: Article) {}
    fun trackArticleShare(context: Activity, article: Article) {}
    fun onCommentInput(context: Activity, article: Article) {}
    fun trackNewspaperView(context: Activity, newspaper: LibraryItem) {}
    fun trackNewspaperShare(context: Activity, newspaper: LibraryItem) {}
    fun trackCatalogOpened(context: Activity, newspaper: Issue) {}
    fun trackDownloadStart(context: Activity) {}
    fun onPaywallShown(context: Activity) {}
    fun trackAdImpression(context: Activity) {}
    fun trackSearchContext(context: Activity, term: String, contextName: SearchContext) {}
    fun trackError(section: String) {}
    fun trackBackPressed() {}
    fun trackNewspaperAdded(newspaper: Issue) {}
    fun trackContentShared(content: ContentType, title: String) {}
    fun trackArticleSaved(permission: String, granted: Boolean) {}
    fun trackArticleView(article: Article) {}
    fun trackUrlOpened(copy: String) {}
    fun trackSearchTerm(method: String) {}
    fun trackAdClick(contentId: String, contentName: String) {}
    fun trackFavouriteToggle(newspaper: Issue, favourite: Boolean) {}
    fun trackRefresh() {}
    fun trackSearch(selection: String) {}
    fun trackNewspaperRemoved(item: LibraryItem?) {}
    fun trackNewspaperDownload(newspaper: Issue) {}
    fun trackPermissionChoice(action: PermissionState) {}
    fun onPageChanged(page: Int) {}
    /**
     * relatedArticle may be null, and navigationType and direction are free strings with no enum
     * to limit them.
     */
    fun trackArticleRead(navigationType: String, direction: String, article: Article, relatedArticle: Article?, finished: Boolean) {}
    fun trackPurchaseStarted() {}
    fun trackRestorePurchases() {}
    /**
     * Overloads the no-argument trackPurchase further down; newspaper may be null.
     */
    fun trackPurchase(item: PurchaseItem, newspaper: Issue?) {}
    fun trackPurchaseValue(value: Double, currency: String) {}
    fun trackPaymentCompleted(issueCid: String, issueDate: String, to: String, from: String) {}
    fun trackSubscriptionChanged(newspaper: Issue, subscribed: Boolean) {}
    fun trackReadClicked(status: String) {}
    fun trackIssueSelected(index: Int) {}
    /**
     * Name and price arrive as nullable strings, unlike trackPurchaseValue, which takes a Double
     * and a currency.
     */
    fun trackInAppPurchase(name: String?, price: String?) {}
    fun trackTrialStarted() {}
    fun trackSuccess() {}
    fun trackMonthlySubscriptionPurchase() {}
    fun trackPurchase() {}
    fun onSearchResultsUpdated(count: Int, nestedCarousels: Boolean) {}
    fun trackRegistrationShown() {}
    fun trackRegistrationOpened() {}
    /**
     * These setters take a flag rather than reporting an event; with the default bodies the flag
     * is discarded.
     */
    fun setPendingShown(shown: Boolean) {}
    fun setBooksShown(shown: Boolean) {}
    fun onSearchResultOpened(showingAllResults: Boolean) {}


    /**
     * ForYou and Publications carry the same value strings as the SearchContext cases of the same
     * names.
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

    /**
     * Shared by trackPermissionFlow and trackFlowStep; values are snake_case.
     */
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
     * Two values differ from their names: Newspaper is "Issue replica" and OnboardingInterest is
     * "Onboarding Interests", so code needing the label must read value, not name.
     */
    enum class SearchContext(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica")
    }

    /**
     * Category of a PurchaseItem; values are lower snake_case like FlowType's.
     */
    enum class ItemCategory(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown")
    }

    /**
     * The only enum here without a value string, so its name is its only text form.
     */
    enum class ContentType {
        Article,
        Issue,
        Comment,
        Campaign
    }

    /**
     * As a data class, equality and copy cover every field; quantity defaults to 1, and value is
     * passed in separately, so nothing ties it to price times quantity.
     */
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val category: ItemCategory,
        val price: Double,
        val currency: String,
        val quantity: Int = 1,
        val value: Double,
        val isPremium: Boolean
    )
}
