/*
 * Defines the closed set of row kinds a publications hub list can hold, from loaders and banners
 * to issues, books, articles and filter controls, so code that renders them can match every case.
 * The companion's buildBannerList turns subscription and paywall flags, an optional book list and
 * app configuration into an ordered list of gift and book banner rows.
 */
package com.evsanor.pressreader.android.publications.model

import app.banners.BannerItem
import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import app.catalog.ui.FilterItem

sealed class HubItem {
    object Loader : HubItem()
    class BooksBanner(val booksForBanner: List<Book>) : HubItem()
    object DalraVan : HubItem()
    data class BrazeBanner(
        val id: String,
        val title: String,
        val description: String,
        val actionUrl: String?,
        val actionTitle: String?,
        val imageUrl: String
    ) : HubItem()

    object TrialBanner : HubItem()
    object GiftBanner : HubItem()
    object AutoDownloadHeader : HubItem()
    object ServiceSelectionHeader : HubItem()
    object FeaturedPlaceholder : HubItem()
    object OpenOnboardingBanner : HubItem()
    object AdBanner : HubItem()
    data class FeaturedDocumentItem(val document: FeaturedDocument) : HubItem()
    data class FeaturedContent(val content: com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent) : HubItem()
    /**
     * Title, date and download are shown by default in the normal date format, and callers turn
     * these off per row.
     */
    data class Newspaper(
        val newspaper: Issue,
        val showTitle: Boolean = true,
        val showDate: Boolean = true,
        val showDownload: Boolean = true,
        val monthYearDateFormat: Boolean = false,
    ) : HubItem()

    data class Category(val category: app.catalog.Category) : HubItem()
    data class NewspaperFilter(val filter: com.evsanor.pressreader.android.core.catalog.NewspaperFilter) : HubItem()
    data class SingleBook(val book: Book) : HubItem()

    data class Article(val article: app.article5.Article) : HubItem()
    object Calendar : HubItem()
    object Sorting : HubItem()
    data class Filter(val filter: FilterItem) : HubItem()
    data class Text(val text: String) : HubItem()

    companion object {
        fun buildBannerList(
            isUserSubscribed: Boolean,
            isWebPaywallEnabled: Boolean,
            books: List<Book>?,
            topBanner: BannerItem?,
            bottomBanner: BannerItem?
        ): List<HubItem> {
            val banners = mutableListOf<HubItem>()

            AppComponent.getInstance().serviceManager.currentService
            // The gift banner needs gifting enabled in the app features, a user without a
            // subscription and the web paywall turned on.
            val canShowGift = AppComponent.getInstance().appConfiguration.features.giftingEnabled && !isUserSubscribed && isWebPaywallEnabled
            // A null book list and an empty one both count as no books.
            val isBooksEnabled = !books.isNullOrEmpty()

            // If neither banner can be shown, the settings are not read and an empty list is
            // returned.
            if (canShowGift || isBooksEnabled) {
                // The configured order sets each banner's position: "3,0" puts books before the
                // gift banner. Unknown codes are ignored, a repeated code adds its banner again,
                // and a null order matches no code.
                val mainBanner = AppComponent.getInstance().appConfiguration.publicationsHubBannersSettings

                // The order is a comma-separated list of banner type codes
                mainBanner.publicationsHubBannersOrder.orEmpty().split(",").forEach { bannerIndex ->
                    when (bannerIndex) {
                        "0" -> if (canShowGift) {
                            banners.add(GiftBanner)
                        }

                        "3" -> if (isBooksEnabled && books != null) {
                            // The null check lets the compiler treat books as non-null here,
                            // because isBooksEnabled alone does not smart-cast it.
                            banners.add(BooksBanner(books))
                        }
                    }
                }
            }

            return banners
        }
    }
}
