/*
 * Turns a deep-link Uri into a DeepLinkItem, wrapped in a Holder and emitted by an RxJava Single.
 * handleDeepLink may first swap the uri for the one in pr_link. It then tries the common feature
 * paths, the non-SDK paths and the smart-edition purchase host in that order, keeping the first
 * match. getNormalizedPath supplies the feature name, and resolveDownloadItem chooses how to open
 * a single issue. The work also writes locale and SDK settings into the shared AppConfig. A
 * hotspot match runs the radiant access use case before the Single emits.
 */
package com.evsanor.pressreader.android.deeplinking

import android.net.Uri
import android.text.TextUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import app.config2.AppConfig
import app.extensions.isNotNullOrBlank
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.library2.LibraryItem
import app.library2.MyLibraryCatalog
import app.startup2.Placeholder
import timber.log.Timber
import app.ui4.Holder
import app.ui4.ResourceStrings

class DeepLinkResolver(
        @JvmField val appConfiguration : AppConfig,
        @JvmField val myLibraryCatalog : MyLibraryCatalog,
        @JvmField val resourcesManager : ResourceStrings,
        @JvmField val applyRadianAccessUseCase : Placeholder) {

    /**
     * Chooses how to open one issue: Reader if the catalog has it as a free download, MyLibrary if
     * the catalog has it otherwise, and NewOrder if it is missing or the date cannot be used.
     * forceDownload and reloadCatalog count as true only when they equal "1".
     */
    private fun resolveDownloadItem(cid : String?, dateString: String, forceDownload : String?, reloadCatalog : String?) : DeepLinkItem {
        var publicationDate : Date? = null
        // An empty dateString leaves publicationDate null, so the catalog is never queried and the
        // result is NewOrder.
        if (!TextUtils.isEmpty(dateString)) {
            try {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                // Removing the separators lets yyyy-MM-dd and yyyy/MM/dd strings parse with the
                // same yyyyMMdd pattern.
                val replacedDate = dateString.replace("/", "").replace("-", "")
                publicationDate = dateFormat.parse(replacedDate)
            } catch (t: Throwable) {
                // A parse failure is only logged; publicationDate stays null and the link falls
                // through to NewOrder.
                Timber.e(t)
            }
        }

        var libraryItem: LibraryItem? = null
        // The catalog lookup needs both a cid and a parsed date; if either is missing, libraryItem
        // stays null.
        if (!TextUtils.isEmpty(cid) && publicationDate != null) {
            libraryItem = myLibraryCatalog.findByIdAndDate(cid, publicationDate)
        }

        return when {
            libraryItem != null && libraryItem.isFreeDownloaded -> {
                DeepLinkItem.Reader(libraryId = libraryItem.libraryId)
            }
            libraryItem != null && !libraryItem.isFreeDownloaded -> {
                // The original dateString is passed on, not the parsed Date, so the target
                // receives the text exactly as the link carried it.
                DeepLinkItem.MyLibrary(cid, dateString, "1" == forceDownload, "1" == reloadCatalog)
            }
            else -> {
                DeepLinkItem.NewOrder(cid, dateString, "1" == forceDownload, "1" == reloadCatalog)
            }
        }
    }

    /**
     * Returns an empty Holder straight away for a null uri. Otherwise the parsing and every
     * AppConfig write happen inside map, so they run on each subscription rather than at this
     * call. Results are observed on the io scheduler.
     */
    fun handleDeepLink(uri: Uri?) : Single<Holder<DeepLinkItem>> {
        if (uri == null) return Single.just(Holder<DeepLinkItem>())

        //region Initiate preprocessing

        Timber.tag("DeepLinking")
        // the query may carry credentials or tokens, so it is left out of the log
        Timber.d("deepCommandUri: ${uri.buildUpon().clearQuery().build()}")

        // Either branch emits the incoming uri unchanged; the https branch passes it through a
        // flatMap that returns it as is.
        val preprocessUriSingle = if ("https" == uri.scheme) {
            Single.just(uri).flatMap { httpsUri -> Single.just(httpsUri) }
        } else {
            Single.just(uri)
        }

        //endregion

        return preprocessUriSingle.map { uri ->

            var deepLinkItem: DeepLinkItem? = null

            //region follow the link passed in pr_link

            var uri = uri

            // When pr_link is present it replaces the uri for every later step, so only its own
            // path and query are read. Query parameters of the outer link are not consulted after
            // this.
            val prLink = uri.getQueryParameter("pr_link")
            if (!TextUtils.isEmpty(prLink)) {
                val prLinkUri = if (prLink?.contains("://") == true) Uri.parse(prLink) else {
                    Uri.parse(uri.scheme + "://" + uri.host + "/" + prLink)
                }
                uri = prLinkUri
            }

            //endregion

            val appMode = appConfiguration.appMode
            // True when the app is not in SDK mode; this gates the non-SDK block below.
            val appConfig = !appMode.isSdkMode
            val smartEdition = appMode.isSmartEdition

            // A null path becomes "", so no path-based branch matches and only the jwt/token
            // checks can still succeed here.
            val featureName = getNormalizedPath(uri) ?: ""
            when {
                //Hotspot
                !TextUtils.isEmpty(uri.getQueryParameter("jwt")) -> {
                    // jwt is checked before token, and both are checked before any path, so a link
                    // carrying either one always becomes a HotSpot item.
                    deepLinkItem = DeepLinkItem.HotSpot(uri.getQueryParameter("jwt"))
                }
                !TextUtils.isEmpty(uri.getQueryParameter("token")) -> {
                    deepLinkItem = DeepLinkItem.HotSpot(uri.getQueryParameter("token"))
                }

                // Publications/Reader
                "download".equals(featureName, true) -> {
                    // The download path always yields MyLibrary without consulting the catalog,
                    // and forceDownload is left at its default.
                    deepLinkItem = DeepLinkItem.MyLibrary(
                            uri.getQueryParameter("cid"),
                            uri.getQueryParameter("date"),
                            reloadCatalog = "1" == uri.getQueryParameter("reloadCatalog")
                    )
                }
                "order".equals(featureName, true) || "open".equals(featureName, true) && TextUtils.isEmpty(uri.getQueryParameter("article_id")) -> {
                    // && binds tighter than ||, so "order" always matches, while "open" matches
                    // only when article_id is absent. With a document-id, an issue stored as
                    // "doc_id_" plus that id opens in the Reader; otherwise a
                    // PublicationsWithDocument item is returned. Without a document-id,
                    // resolveDownloadItem decides, taking its cid from cid or else spcontentid.
                    deepLinkItem = uri.getQueryParameter("document-id")?.let { documentId ->
                        myLibraryCatalog.findItemById("doc_id_" + documentId)?.let { libraryItem ->
                                DeepLinkItem.Reader(libraryId = libraryItem.libraryId)
                            }
                            ?: DeepLinkItem.PublicationsWithDocument(documentId)
                    } ?: resolveDownloadItem(
                            cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("spcontentid"),
                            dateString = uri.getQueryParameter("date") ?: "",
                            forceDownload = uri.getQueryParameter("forceDownload"),
                            reloadCatalog = uri.getQueryParameter("reloadCatalog")
                    )
                }
                "publications".equals(featureName, true) -> {
                    var countryFilter: String? = null
                    var regionFilter: String? = null
                    var typeFilter: String? = null
                    var languageFilter: String? = null
                    var categoryFilter: String? = null
                    // Records the filter keys in the order queryParameterNames yields their names,
                    // so the catalog can apply the filters in that sequence.
                    val sequence: MutableList<String> = mutableListOf()
                    val queryParams = uri.queryParameterNames
                    // Each name is visited once, and getQueryParameter returns its first value;
                    // unrecognised names are ignored.
                    for (param in queryParams) {
                        // Null names are skipped.
                        when (param ?: continue) {
                            "country" -> {
                                countryFilter = uri.getQueryParameter(param)
                                sequence.add("countrycode")
                            }
                            "region" -> {
                                regionFilter = uri.getQueryParameter(param)
                                sequence.add("region")
                            }
                            "type" -> {
                                typeFilter = uri.getQueryParameter(param)
                                sequence.add("publication_type")
                            }
                            "language" -> {
                                languageFilter = uri.getQueryParameter(param)
                                sequence.add("language_iso_code")
                            }
                            "category" -> {
                                categoryFilter = uri.getQueryParameter(param)
                                sequence.add("category")
                            }
                        }
                    }
                    val reloadCatalog = "1" == uri.getQueryParameter("reloadCatalog")
                    deepLinkItem = DeepLinkItem.PublicationsCatalog(
                            countryFilter,
                            regionFilter,
                            typeFilter,
                            languageFilter,
                            categoryFilter,
                            reloadCatalog,
                            sequence
                    )
                }
                // Matched with startsWith because getNormalizedPath strips every slash, so
                // /books/123 arrives here as "books123".
                featureName.startsWith("books", true) -> {
                    // Only a link with no query is read by its segments: one segment opens the
                    // list and two open the details for the second segment. A link with a query,
                    // or with more segments, builds a filter instead.
                    if (uri.pathSegments.size == 1 && uri.queryParameterNames.isEmpty()) {
                        deepLinkItem = DeepLinkItem.BooksList
                    } else if (uri.pathSegments.size == 2 && uri.queryParameterNames.isEmpty()) {
                        deepLinkItem = DeepLinkItem.BookDetails(uri.pathSegments[1])
                    } else {
                        val category = uri.getQueryParameter("category")
                        // Values that are not integers become null through toIntOrNull, so that
                        // criterion is left out of the filter.
                        val categoryID = category?.toIntOrNull()
                        val series = uri.getQueryParameter("series")
                        val seriesID = series?.toIntOrNull()
                        val authorBookID = uri.getQueryParameter("author")
                        val authorID = authorBookID?.toIntOrNull()
                        val publisheID = uri.getQueryParameter("publisher")?.toIntOrNull()
                        val section = uri.getQueryParameter("section")
                        // An unknown or missing section falls back to ALL, which also selects the
                        // generic books title below.
                        val sectionID = when (section) {
                                "featured" -> NewspaperFilter.BooksFilter.BooksFilterType.FEATURED
                                "recently-released" -> NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES
                                "recently-added" -> NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED
                                else -> NewspaperFilter.BooksFilter.BooksFilterType.ALL
                            }
                        // The display name of the filter follows the chosen section type.
                        val name = when (sectionID) {
                                NewspaperFilter.BooksFilter.BooksFilterType.FEATURED -> resourcesManager.getString2(R.string.featured)
                                NewspaperFilter.BooksFilter.BooksFilterType.NEWS_RELEASES -> resourcesManager.getString2(R.string.new_releases)
                                NewspaperFilter.BooksFilter.BooksFilterType.JUST_ADDED -> resourcesManager.getString2(R.string.just_added)
                                else -> resourcesManager.getString2(R.string.books)
                            }
                        // The author fields are filled only when author parsed as an integer;
                        // otherwise both stay null.
                        val f = NewspaperFilters.createBooksFilter(name,
                                NewspaperFilter.BooksFilter(
                                        sectionID,
                                        categoryID,
                                        if (authorID != null) "A01" else null,
                                        authorID,
                                        seriesID,
                                        publisheID
                                ))
                        deepLinkItem = DeepLinkItem.PublicationsList(f)
                    }
                }
                "search".equals(featureName, true) -> {
                    // A missing term becomes an empty search string rather than null.
                    deepLinkItem = DeepLinkItem.Search(uri.getQueryParameter("term")
                            ?: "")
                }
                "find-hotspot".equals(featureName, true) || "findhotspot".equals(featureName, true) -> {
                    deepLinkItem = DeepLinkItem.FindHotspot
                }
            }

            //region non-SDK mode handle

            if (deepLinkItem == null && appConfig) {
                // These paths are tried only when nothing matched above and the app is not in SDK
                // mode.
                val normalizedPath = getNormalizedPath(uri)
                when {
                    "hotspot_map".equals(normalizedPath, true) && appConfiguration.navigationOptions.isHotspotMapEnabled -> {
                        deepLinkItem = DeepLinkItem.HotSpotMap(
                                uri.getQueryParameter("search"),
                                uri.getQueryParameter("northEastLat"),
                                uri.getQueryParameter("northEastLng"),
                                uri.getQueryParameter("southWestLat"),
                                uri.getQueryParameter("southWestLng")
                        )
                    }
                    "channel".equals(normalizedPath, true) -> {
                        deepLinkItem = DeepLinkItem.Newsfeed("Bookmarks", null, uri.getQueryParameter("bookmarkId"))
                    }
                    "sign-in".equals(normalizedPath, true) -> {
                        deepLinkItem = DeepLinkItem.Authorization(uri.getQueryParameter("user-name"), uri.getQueryParameter("password"), uri.getQueryParameter("server"), uri.getQueryParameter("provider"))
                    }
                    "shared".equals(normalizedPath, true) -> {
                        // This path creates no item. It switches the shared AppConfig into SDK
                        // mode and turns off account adding, the install suggestion, sharing,
                        // voting, comments and bookmarks. Later steps and other code that read the
                        // config see these changes.
                        appConfiguration.also {
                            it.appMode.isSdkMode = true
                            it.sdkModeOptions.apply {
                                isAllowAddAccount = false
                                isDisableSuggestInstallPressReader = true
                            }
                            it.featureFlags.apply {
                                isHideSharing = true
                                isVoteEnabled = false
                                isCommentsEnabled = false
                                isBookmarksEnabled = false
                            }
                        }
                    }
                    "issue_gift".equals(normalizedPath, true) -> {
                        deepLinkItem = DeepLinkItem.Gift(uri.getQueryParameter("cid"), uri.getQueryParameter("bookmarkId"), uri.getQueryParameter("campaignId"))
                    }
                    "news_feed" == normalizedPath -> {
                        deepLinkItem = DeepLinkItem.Newsfeed(null, uri.getQueryParameter("articleId"), null)
                    }
                    "open-web-page".equals(normalizedPath, true) -> {
                        deepLinkItem = DeepLinkItem.WebPage(uri.getQueryParameter("url"))
                    }
                    "campaign".equals(normalizedPath, true) -> {
                        deepLinkItem = DeepLinkItem.CampaignLanding(uri.getQueryParameter("id"))
                    }
                    "premiumtrial-details".equals(normalizedPath, true) || "premiumtrial-try".equals(normalizedPath, true) -> {
                        // normalizedPath cannot be null here, because it just matched one of the
                        // two names; the matched name is passed on as the item's value.
                        deepLinkItem = DeepLinkItem.StartTrial(normalizedPath!!)
                    }

                    "iap-purchase".equals(normalizedPath, true) && uri.getQueryParameter("product-id").isNotNullOrBlank() -> {
                        deepLinkItem = DeepLinkItem.IapPurchase(uri.getQueryParameter("product-id"))
                    }
                }
            }

            //endregion

            //region smart edition mode handle

            if (deepLinkItem == null && smartEdition) {
                when {
                    // Reads the uri host, not its path, and applies only when purchasing is
                    // enabled in the build. The cid falls back to maincid, and the order parameter
                    // is used as forceDownload.
                    appConfiguration.appBuild.isPurchaseEnabled && "purchase" == uri.host -> {
                        deepLinkItem = resolveDownloadItem(
                                cid = uri.getQueryParameter("cid") ?: uri.getQueryParameter("maincid"),
                                dateString = uri.getQueryParameter("date") ?: "",
                                forceDownload = uri.getQueryParameter("order"),
                                reloadCatalog = uri.getQueryParameter("reloadCatalog")
                        )
                    }
                }
            }

            //endregion

            //region handle sdk link

            uri.getQueryParameter("language")?.also { langParam ->
                appConfiguration.apply {
                    // These settings are applied whether or not an item was found. An empty value
                    // clears the locale. A value with a dash after its first character is split at
                    // the first dash, so "fr-CA" becomes Locale("fr", "CA"). Any other value,
                    // including one that starts with a dash, is used whole as the language.
                    when {
                        TextUtils.isEmpty(langParam) -> locale = null
                        langParam.indexOf("-").let { it > 0 } -> {
                            val dashIndex = langParam.indexOf("-")
                            val l = langParam.substring(0, dashIndex)
                            val c = langParam.substring(dashIndex + 1)
                            locale = Locale(l, c)
                        }
                        else -> locale = Locale(langParam)
                    }
                    // Called after every language change, including when the locale is cleared.
                    applyLocale()
                }
            }

            // An empty exit_button value leaves the current button text as it is.
            uri.getQueryParameter("exit_button")?.also { exitButton ->
                if (!TextUtils.isEmpty(exitButton)) {
                    appConfiguration.apply {
                        sdkModeOptions.exitButtonText = exitButton
                    }
                }
            }

            // Only the exact value "on" forces the wake lock; no value here turns it off.
            if ("on" == uri.getQueryParameter("wakelock")) {
                appConfiguration.sdkModeOptions.forceWakeLock = true
            }

            //endregion

            return@map Holder<DeepLinkItem>(deepLinkItem)

        }.flatMap { holder ->
            //handle hotspot radiant access token
            val item = holder.value
            // For a HotSpot item, the holder is emitted only once the use case built from its
            // token completes. An error there fails the whole Single. Every other result passes
            // through unchanged.
            if (item is DeepLinkItem.HotSpot) {
                applyRadianAccessUseCase.execute(item.radiantAccessToken)
                        .toSingleDefault(holder)
            } else {
                Single.just(holder)
            }
        }.observeOn(Schedulers.io())
    }

    /**
     * Removes every "google_index" and every slash from the path. For example,
     * "/google_index/order/" becomes "order" and "/books/123" becomes "books123". An empty path is
     * returned as "", and a null path as null.
     */
    fun getNormalizedPath(uri: Uri) : String? {
        val path = uri.path
        return if (path?.isEmpty() == false) {
            path.replace("google_index", "").replace("/", "")
        } else {
            path
        }
    }
}
