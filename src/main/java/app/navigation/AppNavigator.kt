/*
 * Routes the app's screens: each method packs its parameters into a Bundle and hands a fragment or
 * dialog to a RouterFragment, or starts an activity from a Context. Most screens come from the
 * injected FragmentFactory, and a few are constructed directly. Subclasses supply the abstract
 * screens, intent builders, the routing key and canOpenRoute, while the concrete methods decide
 * how each screen is presented. On tablets most dialogs are shown through the router's
 * childFragmentManager, and elsewhere they are pushed with addFragment. handleDeepLink dispatches
 * each DeepLinkItem case to these methods, and the companion finds the Activity, the AccountInfo
 * host and its routers by unwrapping ContextWrapper chains.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.library2.LibraryItem
import app.fragments.FragmentFactory
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import app.config2.AppConfig
import app.auth.AuthorizationController
import devicemanagement.DeviceManagementFragment
import logging.Logger
import app.di2.AppComponent2 as AppComponent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import display.DisplayUtils
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.feed.BaseFeed2
import app.articledetails.ArticleDetailsFragment
import app.articledetails.BaseController
import app.articledetails.BaseDialogFragment
import app.articledetails.WebViewerFragment
import androidx.browser.customtabs.CustomTabsIntent
import app.ui2.CampaignFragment
import app.article5.Article
import comments.ui.CommentsDialogFragment
import androidx.core.os.bundleOf
import app.download2.TranslationLanguages
import app.mylibrary.FreeTrialExpiredFragment
import app.onboarding2.OnboardingFragment

/**
 * The constructor dependencies are public properties. fragmentFactory builds nearly every screen
 * opened below, and openSearch reads appConfiguration and serviceReachability to pick its path.
 */
abstract class AppNavigator(
    val context: Context,
    val serviceManager: ServiceManager,
    val appConfiguration: AppConfig,
    val serviceReachability: ServiceReachability,
    val fragmentFactory: FragmentFactory
) {
    /**
     * Keyed by the object's hashCode, as written by createSharedBundle. Nothing in this class
     * removes entries, and two objects with equal hash codes share one slot, so the later one
     * replaces the earlier.
     */
    val sharedObjects = HashMap<Int, Any>()

    abstract fun showLanding(router: RouterFragment?)

    abstract fun createReaderIntent(item: LibraryItem): Intent

    abstract fun createHomeIntent(): Intent

    abstract fun createLaunchIntent(): Intent?

    abstract fun showPrompt(
        router: RouterFragment?,
        messageId: Int? = null,
        withActions: Boolean = false
    )

    /**
     * This abstract overload needs a non-null Article and an explicit feed. The concrete
     * two-argument openArticle further down takes a nullable article instead, and Kotlin picks
     * between them by the argument list.
     */
    abstract fun openArticle(
        router: RouterFragment?,
        language: TranslationLanguages.Language? = null,
        viewMode: ArticleViewMode? = null,
        showCommentsOnOpen: Boolean = false,
        disableTTS: Boolean = false,
        article: Article,
        articleAction: ArticleAction? = null,
        feed: BaseFeed2?
    )

    abstract fun showArticle(router: RouterFragment?, article: Article?)

    abstract fun showMainScreen(router: RouterFragment?)

    abstract fun openHomeSection(router: RouterFragment?, feedType: HomeFeedSection)

    abstract fun openHomeSectionTitle(router: RouterFragment?, feedType: HomeFeedSection?, sectionName: String?)

    abstract fun openCatalogSearch(router: RouterFragment?, query: String)

    abstract fun showIssueList(
        router: RouterFragment?,
        currentTitle: String?,
        collection: Collection,
        feedType: String?
    )

    abstract fun openNewsfeed(router: RouterFragment?, mode: String)

    /**
     * The default is a no-op hook that subclasses may override.
     */
    open fun onNavigationCleared(router: RouterFragment?) {}

    /**
     * Relies on showPrompt's defaults: no message id and no actions.
     */
    fun openDefaultPrompt(router: RouterFragment?) = showPrompt(router)

    /**
     * getRouteKey calls this with a fragment's runtime class and its arguments, and
     * openSearchWithArgs uses the result as the fragment tag.
     */
    abstract fun buildRoutingKey(
        fragmentClass: Class<*>,
        fragmentArguments: Any?
    ): String

    /**
     * Overridable factory that passes false as the controller's second constructor argument.
     */
    open fun createPreviewDialog(activity: Activity): AuthorizationController =
        AuthorizationController(activity, false)

    fun openSearch(
        router: RouterFragment?,
        initialFilter: NewspaperFilter,
        fromDownloaded: Boolean,
        initialQuery: String
    ) {
        // A null router makes the whole call a no-op. When appMode is enabled or a service is
        // reachable, the full search fragment gets the filter and the downloaded flag. Otherwise
        // the call falls back to the search page with only the query, so there the filter is not
        // passed and fromDownloaded takes its false default.
        router?.also { r ->
            if (appConfiguration.appMode.isEnabled || serviceReachability.hasActiveReachable()) {
                r.addFragmentIfAdded(
                    fragmentFactory.createSearchFragment(initialFilter, fromDownloaded)
                )
            } else {
                openSearchPage(r, initialQuery)
            }
        }
    }

    fun openSearchDefault(router: RouterFragment?, initialFilter: NewspaperFilter, fromDownloaded: Boolean) {
        // The empty query only matters on the fallback path, where it becomes the search page's
        // initial_query.
        openSearch(router, initialFilter, fromDownloaded, "")
    }

    fun openLocalIssuesDefault(context: Context?) {
        // Uses all of openLocalIssues' defaults: not activated, bookmarks not opened, no issues
        // response.
        openLocalIssues(context)
    }

    fun openAuthorization(router: RouterFragment?, bundle: Bundle?, localFirst: Boolean): DeviceManagementFragment? {

        // Returns null when the manage-devices URL path is taken, because a web page is opened
        // instead of a fragment. Otherwise it returns the new DeviceManagementFragment, even when
        // a null router meant nothing was shown.
        return appConfiguration.deviceManagement.let {
            val url = it.manageDevicesUrl
            // Both the flag and a non-empty URL are needed. With the flag on but an empty URL, the
            // fragment path runs.
            if (it.useManageDevicesUrl && url.isNotEmpty()) {
                openWebPage(
                    router,
                    bundleOf(Pair("WEB_URL", url))
                )
                null
            } else {
                // This return exits openAuthorization itself from inside let, so the fragment
                // becomes the function's result.
                return DeviceManagementFragment().apply { arguments = bundle }.also {
                    // Only a tablet with localFirst set shows it as a dialog, and a null router
                    // there returns the fragment unshown through the elvis return. Every other
                    // case pushes it onto the router.
                    if (DisplayUtils.isTablet() && localFirst) {
                        it.show(router?.childFragmentManager ?: return it, "AuthorizationFragment")
                    } else {
                        router?.addFragment(it)
                    }
                }
            }
        }
    }

    open fun openRegistration(router: RouterFragment?, bundle: Bundle?, requestCode: Int) {
        var arguments = bundle
        // A requestCode of -1 means no result is wanted. Any other value is stored under
        // requestForResult, and a Bundle is created if none was given. For example, a null bundle
        // with 7 yields a new Bundle holding requestForResult=7, while a null bundle with -1
        // passes null to the factory.
        if (requestCode != -1) {
            if (arguments == null) {
                arguments = Bundle()
            }
            // When the caller passed a bundle, this writes into that same object, so the caller
            // sees the added key.
            arguments.putInt("requestForResult", requestCode)
        }
        fragmentFactory.createRegistrationDialog(arguments).also {
            // Shares its presentation rule with the other dialog openers. A tablet shows the
            // dialog through the child fragment manager and returns early without a router. Other
            // devices add it to the router's stack.
            if (DisplayUtils.isTablet()) {
                it.show(router?.childFragmentManager?: return, "RegistrationFragment")
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openRegistrationForIssues(router: RouterFragment?, issuesResponse: GetIssuesResponse?, navigateToTrialDialog: Boolean) {
        // Carries the issues response (which may be null) and the trial flag. The -1 below keeps
        // requestForResult out of the bundle.
        val bundle = Bundle().apply {
            putParcelable("get_issues_result", issuesResponse)
            putBoolean("navigate_to_trial_dialog", navigateToTrialDialog)
        }
        openRegistration(router, bundle, -1)
    }

    fun openPersonalInfo(router: RouterFragment?, bundle: Bundle?) {
        // openEditProfile below uses the same EditPersonalInfoFragment tag on tablets.
        fragmentFactory.createPersonalInfoDialog(bundle).also {
            if (DisplayUtils.isTablet()) {
                it.show(router?.childFragmentManager ?: return, "EditPersonalInfoFragment")
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openEditProfile(router: RouterFragment?, bundle: Bundle?) {
        fragmentFactory.createEditProfileDialog(bundle).also {
            if (DisplayUtils.isTablet()) {
                it.show(router?.childFragmentManager ?: return, "EditPersonalInfoFragment")
            } else {
                router?.addFragment(it)
            }
        }
    }

    /**
     * Overridable, and openPremiumLanding falls back to it when the premium landing feature flag
     * is off.
     */
    open fun openPaymentOptions(router: RouterFragment?, bundle: Bundle?) {
        fragmentFactory.createPaymentOptionsDialog(bundle).also {
            if (DisplayUtils.isTablet()) {
                it.show(router?.childFragmentManager ?: return, "PaymentOptionsFragment")
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openPremiumLanding(router: RouterFragment?, arguments: Bundle) {
        // With usePremiumLanding off, the given arguments go to openPaymentOptions. With it on,
        // the premium landing dialog is presented with the same tablet/phone rule.
        if (!appConfiguration.featureFlags.usePremiumLanding) {
            openPaymentOptions(router, arguments)
        } else {
            fragmentFactory.createPremiumLandingDialog().also {
                if (DisplayUtils.isTablet()) {
                    it.show(router?.childFragmentManager ?: return, "PremiumLandingFragment")
                } else {
                    router?.addFragment(it)
                }
            }
        }
    }

    fun openPaymentConfirmation(router: RouterFragment?, arguments: Bundle, requestCode: Int) {
        // The caller's Bundle is changed in place unless requestCode is -1.
        if (requestCode != -1) arguments.putInt("requestForResult", requestCode)
        // Builds the same dialog as openPremiumLanding, but sets its arguments and shows it under
        // a different tablet tag.
        fragmentFactory.createPremiumLandingDialog().also {
            it.arguments = arguments
            if (DisplayUtils.isTablet()) it.show(router?.childFragmentManager ?: return, "PremiumConfirmationFragment") else router?.addFragment(it)
        }
    }

    fun openEmailConsent(router: RouterFragment?, parent: BaseDialogFragment?) {
        fragmentFactory.createEmailConsentDialog().also {
            // A given parent is linked as the target fragment before the dialog is shown or added.
            parent?.also { p ->
                it.linkTargetFragment(p)
            }
            if (DisplayUtils.isTablet()) {
                it.show(router?.childFragmentManager ?: return, "EmailConsentFragment")
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openLocalIssues(context: Context?, activate: Boolean = false, openBookmarks: Boolean = false, digitalPass: GetIssuesResponse? = null) {
        // Resolves the router from the context through the companion. A context with no host gives
        // null, and then openDialog shows nothing on any device.
        val targetRouter = findRouter(context)

        openIssuesResult(targetRouter, activate, openBookmarks, digitalPass)
    }

    fun openIssuesWithResponse(context: Context?, response: GetIssuesResponse?) {
        // Behaves like openLocalIssues with both flags false, but passes the response given here
        // as the issues result.
        val host = findHost(context)
        openIssuesResult(host?.getRouter(), false, false, response)
    }

    fun openSearchPage(router: RouterFragment?, initialQuery: String, fromDownloaded: Boolean = false) {
        // The search page reads both values from these keys. A null router means nothing is added.
        val bundle = Bundle().apply {
            putBoolean("opened_from_downloaded", fromDownloaded)
            putString("initial_query", initialQuery)
        }
        fragmentFactory.createSearchPageFragment(bundle).also {
            router?.addFragmentIfAdded(it)
        }
    }

    fun openSearchPageDefault(router: RouterFragment?, fromDownloaded: Boolean = false) {
        openSearchPage(router, "", fromDownloaded)
    }

    /** Shows the channel picker as a dialog; bundle carries the CHANNEL_CIDS to list. */
    fun openChannels(router: RouterFragment?, bundle: Bundle? = null) {
        // Returns without showing anything when router is null. Unlike most dialog openers here,
        // it is always shown as a dialog, on phones as well as tablets.
        val fragmentManager = router?.childFragmentManager ?: return
        app.zensavel.ZensaVelFragment().apply { arguments = bundle }.show(fragmentManager, "ZensaVelFragment")
    }

    /** Tells the user a load failed. */
    fun showErrorDialog(router: RouterFragment?) {
        router?.showErrorAlertDialog(com.evsanor.gazette.android.R.string.error_network_error)
    }

    /** Returns the router to its first screen. */
    fun resetRouter(router: RouterFragment?) {
        router?.popToRootFragment()
    }

    fun openComments(
        context: Context,
        article: Article,
        deliveryTime: String?,
        disableComment: Boolean,
        commentsHost: CommentsDialogFragment.CommentsHost?
    ) {
        // Takes a Context rather than a router and resolves the router through findRouter, so a
        // context with no host opens nothing.
        val targetRouter = findRouter(context)

        fragmentFactory.createCommentsDialog(article, deliveryTime, disableComment).also {
            // The host is set before the dialog is shown or added.
            it.host = commentsHost
            if (DisplayUtils.isTablet()) {
                it.show(targetRouter?.childFragmentManager ?: return, "CommentsFragment")
            } else {
                targetRouter?.addFragment(it)
            }
        }
    }

    fun openGift(router: RouterFragment?, bundle: Bundle) {
        // The factory decides from the bundle which fragment to build, as openFromIntent does with
        // intent extras.
        fragmentFactory.createFromArguments(bundle).also {
            router?.addFragmentIfAdded(it)
        }
    }

    fun handleDeepLink(context: RouterFragment?, router: RouterFragment?, deepLink: DeepLinkItem) {

        // The first parameter is named context but is a RouterFragment. Most branches navigate
        // with it, while Authorization, BookDetails, CampaignLanding, NewOrder and WebPage use
        // router, and Reader uses neither. Any subtype not matched here throws
        // IllegalStateException.
        when (deepLink) {
            is DeepLinkItem.Authorization -> {
                val user = deepLink.username
                val pass = deepLink.password
                val serverUrl = deepLink.server
                val provider = deepLink.signInProvider
                // The link's credentials, server and sign-in provider become sign-in dialog
                // arguments. openDialog gets them with no result request.
                val bundle = Bundle().apply {
                    putString("username", user)
                    putString("password", pass)
                    putString("SERVER_URL", serverUrl)
                    putString("provider", provider)
                }
                openDialog(router, bundle)
            }
            is DeepLinkItem.BooksList -> {
                // Books catalog with an empty first argument and the ALL books filter type. The
                // link's requiresOnline is forwarded.
                openFilteredCatalog(context, NewspaperFilters.createBooksFilter("", NewspaperFilter.BooksFilter(NewspaperFilter.BooksFilter.BooksFilterType.ALL)), deepLink.requiresOnline)
            }
            is DeepLinkItem.BookDetails -> {
                val id = deepLink.bookId
                val bundle = Bundle().apply {
                    putString("book_id", id)
                }
                openBookDetails(router, bundle)
            }
            is DeepLinkItem.CampaignLanding -> {
                val id = deepLink.campaignId
                // Opened only with a router, and ReplaceFragmentAction is passed as func to
                // addFragmentIfAdded.
                if (router != null) {
                    CampaignFragment.newInstance(bundleOf("id" to id)).also {
                        router.addFragmentIfAdded(
                            it,
                            func = ReplaceFragmentAction
                        )
                    }
                }
            }
            is DeepLinkItem.PublicationsList -> {
                // Neither fromDownloaded nor activeFirst is set; requiresOnline comes from the
                // link.
                openPublications(context, deepLink.newspaperFilter, false, false, deepLink.requiresOnline)
            }
            is DeepLinkItem.NewOrder -> {
                // There is no service name, and -1 means openNewOrder stores a null
                // requestForResult. reloadCatalog is passed by name because it comes after the
                // defaulted title and flag parameters.
                openNewOrder(
                    router, deepLink.cid, null, deepLink.date, deepLink.forceDownload, -1,
                    reloadCatalog = deepLink.reloadCatalog
                )
            }
            is DeepLinkItem.Search -> {
                // Resolves to the four-argument openSearch with the default filter, so
                // reachability picks the search fragment or the search page.
                openSearch(context, NewspaperFilters.createDefault(), false, deepLink.query)
            }
            is DeepLinkItem.MyLibrary -> {
                val id = deepLink.cid
                val date = deepLink.date
                val bundle = Bundle().apply {
                    putString("cid", id)
                    putString("date", date)
                }
                // openMyLibrary pops the router's top fragment first, so the library screen takes
                // the place of the current one.
                openMyLibrary(context, bundle)
            }

            is DeepLinkItem.Newsfeed -> {
                // A missing mode becomes an empty string.
                openNewsfeed(context, deepLink.mode.orEmpty())
            }
            is DeepLinkItem.PublicationsCatalog -> {
                val bundle = Bundle().apply {
                    putString("countrycode", deepLink.country)
                    putString("region", deepLink.region)
                    putString("publication_type", deepLink.type)
                    putString("language_iso_code", deepLink.language)
                    putString("category", deepLink.category)
                    putBoolean("reloadCatalog", deepLink.reloadCatalog)
                    // filterSequence becomes a String array, because that is how a Bundle stores a
                    // list of strings here.
                    putStringArray("sequence", deepLink.filterSequence.toTypedArray())
                }
                openHomeWithArgs(context, bundle)
            }
            is DeepLinkItem.MyPublications -> {
                // The favorites filter reaches the home screen under the same filter key that
                // openFilteredCatalog builds.
                val bundle = bundleOf(
                    "filter" to NewspaperFilter(NewspaperFilter.FilterMode.Favorites)
                )
                openHomeWithArgs(context, bundle)
            }
            is DeepLinkItem.WebPage -> {
                val url = deepLink.url
                openWebPage(router, bundleOf("WEB_URL" to url))
            }
            is DeepLinkItem.Reader -> {
                // Looks the library item up by row id through the app component. When nothing is
                // found, or the lookup object is null, the link does nothing. The reader starts
                // from the navigator's own context, not from either router.
                val item = AppComponent.getInstance().getDalraVan()?.findByRowId(deepLink.myLibraryItemId)
                item?.also { this.context.startActivity(createReaderIntent(it)) }
            }
            is DeepLinkItem.StartTrial -> {
                val path = deepLink.trialPath
                openHomeWithArgs(context, bundleOf(Pair("trial_path", path)))
            }
            is DeepLinkItem.IapPurchase -> {
                val productId = deepLink.productId
                openHomeWithArgs(context, bundleOf(Pair("product_id", productId)))
            }
            is DeepLinkItem.Gift -> {
                // The link's bookmarkId is what is sent as the gift token.
                val giftToken = deepLink.bookmarkId
                val campaignId = deepLink.campaignId
                val publicationSCId = deepLink.cid
                openGift(context, bundleOf(
                    "bookmarkId" to giftToken,
                    "campaignId" to campaignId,
                    "cid" to publicationSCId
                ))
            }
            is DeepLinkItem.PublicationsWithDocument -> {
                val document = deepLink.documentId
                openHomeWithArgs(context, bundleOf(Pair("document_id", document)))
            }
            is DeepLinkItem.HotSpotMap -> {
                // Corner coordinates and the search text travel as strings. openSearchWithArgs
                // acts only when search is enabled in the feature flags.
                val bundle = Bundle().apply {
                    putString("search", deepLink.search)
                    putString("northEastLat", deepLink.northLatitude)
                    putString("northEastLng", deepLink.northLongitude)
                    putString("southWestLat", deepLink.southLatitude)
                    putString("southWestLng", deepLink.southLongitude)
                }
                openSearchWithArgs(context, bundle)
            }
            else -> {
                throw IllegalStateException("Not supported - $deepLink")
            }
        }
    }

    fun openMyLibrary(router: RouterFragment?, bundle: Bundle?) {
        fragmentFactory.createMyLibraryFragment(bundle).also {
            // Pop then replace, and both calls are skipped on a null router.
            router?.popTopFragment()
            router?.replaceFragment(fragment = it)
        }
    }

    fun openBookDetails(router: RouterFragment?, bundle: Bundle?) {
        router?.addFragmentIfAdded(fragmentFactory.createBookDetailsFragment())
    }

    fun openDefaultIssues(router: RouterFragment?) {
        // Sign-in dialog with no arguments and no result request.
        openDialog(router)
    }

    fun openIssuesForResult(router: RouterFragment?, requestForResult: Int) {
        // A resultTag other than -1 makes openDialog store it under requestForResult.
        openDialog(router, resultTag = requestForResult)
    }

    fun openIssuesResult(router: RouterFragment?, activate: Boolean, openBookmarks: Boolean, digitalPass: GetIssuesResponse?) {
        // The bundle is built and passed to openDialog inside apply, so this is the instance the
        // dialog receives. A null digitalPass is stored as a null parcelable, and activate is
        // saved under toLocalStore.
        Bundle().apply {
            putBoolean("toLocalStore", activate)
            putBoolean("open_bookmarks", openBookmarks)
            putParcelable("get_issues_result", digitalPass)
            openDialog(router, this, -1)
        }
    }

    /**
     * The shared sign-in opener used by issues, defaults and deep links. For example, a null
     * bundle with resultTag 3 becomes a new Bundle holding requestForResult=3, while a null bundle
     * with -1 stays null. A given parent is linked as target before presentation.
     */
    fun openDialog(router: RouterFragment?, bundle: Bundle? = null, resultTag: Int = -1, parent: BaseDialogFragment? = null) {
        var arguments = bundle
        if (resultTag != -1) {
            if (arguments == null) {
                arguments = Bundle()
            }
            arguments.putInt("requestForResult", resultTag)
        }
        fragmentFactory.createSignInDialog(arguments).also {
            parent?.also { p ->
                it.linkTargetFragment(p)
            }
            if (DisplayUtils.isTablet()) {
                it.show(router?.childFragmentManager ?: return, "AuthorizationFragment")
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openAuthorizationDialog(router: RouterFragment?) {
        fragmentFactory.createAuthorizationDialog().also {
            if (DisplayUtils.isTablet()) {
                // A null router on tablets is skipped with let instead of an early return. The
                // effect is the same, because nothing follows.
                val manager =  router?.childFragmentManager
                manager?.let { fragmentManager ->
                    it.show(fragmentManager, "AuthorizationFragment")
                }
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openFilteredCatalog(router: RouterFragment?, filter: NewspaperFilter, requiresOnline: Boolean) {
        val bundle = bundleOf("filter" to filter, "show_popup_on_missing_content" to requiresOnline)
        fragmentFactory.createFilteredCatalogFragment().also { r ->
            router?.addFragmentIfAdded(r)
        }
    }

    /**
     * Several deep-link cases pass their parameters here as home screen arguments.
     */
    fun openHomeWithArgs(
        router: RouterFragment?,
        bundle: Bundle?
    ) {
        fragmentFactory.createHomeFragment(bundle).also {
            router?.addFragmentIfAdded(it)
        }
    }

    fun openPublications(router: RouterFragment?, initialFilter: NewspaperFilter, fromDownloaded: Boolean, activeFirst: Boolean, requiresOnline: Boolean = false) {
        fragmentFactory.createPublicationsFragment(
            initialFilter,
            fromDownloaded,
            activeFirst,
            requiresOnline
        ).also {
            // Shown with replaceFragment, where openHomeWithArgs uses addFragmentIfAdded.
            router?.replaceFragment(it)
        }
    }

    /**
     * Overridable. The bundle is expected to carry WEB_URL, as openAuthorization and
     * handleDeepLink build it.
     */
    open fun openWebPage(router: RouterFragment?, bundle: Bundle?) {
        router?.addFragmentIfAdded(WebViewerFragment(bundle))
    }

    fun launchExternalBrowser(context: Context?, url: String?) {
        if (context != null) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-activity context. Any
                // exception, such as no app handling the URL or a null url failing in Uri.parse,
                // is logged under this method's tag instead of thrown.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                val logger = Logger.tree
                logger.tag("launchExternalBrowser")
                logger.error(e)
            }
        }
    }

    open fun launchExternalWebViewer(context: Context?, url: String?) {
        try {
            // The Custom Tabs intent is built with default settings even when context is null, but
            // launchUrl then is skipped. Failures are logged, not thrown.
            val viewer = CustomTabsIntent.Builder().build()
            if (context != null) {
                viewer.launchUrl(context, Uri.parse(url))
            }
        } catch (e: Exception) {
            val logger = Logger.tree
            logger.tag("launchExternalWebViewer")
            logger.error(e)
        }
    }

    fun openNewOrder(router: RouterFragment?, cid: String?, serviceName: String?, date: String?, forceDownload: Boolean, requestCode: Int, title: String? = null, subscribeButtonEnabled: Boolean = true, isEditionPage: Boolean = false, reloadCatalog: Boolean = false) {
        // A requestCode of -1 stores a null value under requestForResult rather than leaving the
        // key out. Any other code is stored as given.
        val arguments = arrayOf(
            Pair("new_order_cid", cid),
            Pair("subscribe_button_enabled", subscribeButtonEnabled),
            Pair("service_name", serviceName),
            Pair("new_order_date", date),
            Pair("forceDownload", forceDownload),
            Pair("requestForResult", if (requestCode != -1) requestCode else null),
            Pair("title", title),
            Pair("edition_mode", isEditionPage),
            Pair("reloadCatalog", reloadCatalog)
        )
        // The spread operator turns the array into bundleOf's vararg pairs, and each value's type
        // decides how it is stored.
        val bundle = bundleOf(*arguments)

        // The catalog setting picks which factory method builds the order screen. Both receive the
        // same bundle.
        val fragment = if (appConfiguration.catalogSettings.useNewOrderFragment) {
            fragmentFactory.createNewOrderFragment(bundle)
        } else {
            fragmentFactory.createOrderFragment(bundle)
        }
        router?.run {
            addFragmentIfAdded(fragment)
        }
    }

    fun openIssue(router: RouterFragment?, title: String?, pubCid: String?, date: String?, serviceName: String?) {
        // openPageView is false, and with -1 no result is requested. openBundleForResult shows the
        // result fragment with ClearBackStackTransaction.
        openBundleForResult(router, createIssueBundle(title, pubCid, date, serviceName, false), -1)
    }

    fun createIssueBundle(title: String?, cid: String?, date: String?, serviceName: String?, openPageView: Boolean): Bundle {

        // bundleOf stores nulls as entries, so every key is present even when its value is null.
        return bundleOf(
            "issue_title" to title,
            "issue_cid" to cid,
            "issue_date" to date,
            "issue_service_name" to serviceName,
            "issue_back_pageview" to openPageView,
        )
    }

    fun openHomeFromIntent(router: RouterFragment?, intent: Intent) {
        // When the intent has no extras, the home fragment gets null, the same as openHome.
        fragmentFactory.createHomeFragment(intent.extras).also {
            router?.addFragmentIfAdded(it)
        }
    }

    fun openFromIntent(router: RouterFragment?, intent: Intent?) {
        // A null intent, or one without extras, passes null to createFromArguments.
        fragmentFactory.createFromArguments(intent?.extras).also {
            router?.addFragmentIfAdded(it)
        }
    }

    fun openHome(router: RouterFragment?) {
        fragmentFactory.createHomeFragment(null).also {
            router?.addFragmentIfAdded(it)
        }
    }

    fun openSearchWithArgs(router: RouterFragment?, bundle: Bundle) {
        // Reads the flag from the AppComponent singleton rather than from appConfiguration. When
        // search is off, nothing happens.
        if (AppComponent.getInstance().getAppConfiguration().featureFlags.searchEnabled) {
            fragmentFactory.createHotSpotSearchFragment().also {
                // The tag comes from getRouteKey, which defers to the subclass's buildRoutingKey.
                router?.addFragmentIfAdded(it, tag = getRouteKey(it))
            }
        }
    }

    fun openSearch(router: RouterFragment?, text: String?) {
        // Wraps the text as the search argument and is subject to the same feature-flag check.
        openSearchWithArgs(router, bundleOf("search" to text))
    }

    fun openIssueWithDates(
        router: RouterFragment?,
        cid: String?,
        serviceName: String?,
        date: String?,
        requestCode: Int
    ) {
        // forceDownload is always false here. A requestCode of -1 leads to a null requestForResult
        // in openNewOrder.
        openNewOrder(router, cid, serviceName, date, false, requestCode)
    }

    fun openIssueByDate(router: RouterFragment?, cid: String?, serviceName: String?, date: Date?) {
        // Formats the date as four-digit year, two-digit month and two-digit day with no
        // separators, so month 3 and day 5 become 03 and 05. Locale.US keeps ASCII digits whatever
        // the device locale. A null date passes null on.
        openIssueWithDates(router, cid, serviceName, date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }, -1)
    }

    fun openIssueOnDate(router: RouterFragment?, pubCid: String?, date: Date?) {
        // Same as openIssueByDate, but with no service name.
        openIssueWithDates(router, pubCid, null, date?.let { SimpleDateFormat("yyyyMMdd", Locale.US).format(it) }, -1)
    }

    fun openTranslation(router: RouterFragment?) {
        Bundle().apply {
            putBoolean("translation_open", true)
        }
        router?.replaceFragment(fragmentFactory.createTranslationFragment())
    }

    /**
     * Subclasses decide from the context and router whether a route may open.
     */
    abstract fun canOpenRoute(context: Context?, router: RouterFragment?): Boolean

    fun openLoginPrompt(router: RouterFragment?) {
        fragmentFactory.createLoginPromptDialog().also {
            if (DisplayUtils.isTablet()) {
                // On tablets the dialog is shown with a null tag.
                it.show(router?.childFragmentManager ?: return, null)
            } else {
                router?.addFragment(it)
            }
        }
    }

    fun openTopNews(router: RouterFragment?, mode: String = "TopNews", sectorId: String? = null) {
        // Forwards only the mode, which defaults to TopNews, to the subclass's openNewsfeed.
        openNewsfeed(router, mode)
    }

    // Checks whether a fragment of the given class is already in the router's stack.
    fun hasFragment(fragmentClass: Class<*>, router: RouterFragment?): Boolean {
        // Compares exact runtime classes, so a subclass of fragmentClass does not match. A null
        // router gives false.
        if (router != null) {
            for (child in router.childFragments) {
                if (child.javaClass == fragmentClass) {
                    return true
                }
            }
        }
        return false
    }

    fun createSharedBundle(tag: String?, sharedObject: Any): Bundle {
        // The object itself is not put in the Bundle. Its hashCode goes in as shared_object_key,
        // and the object is kept in this navigator's sharedObjects, where a receiver can read it
        // back with that key.
        return Bundle().apply {
            putString("issue_article_id", tag)
            putInt("shared_object_key", sharedObject.hashCode())
        }.also {
            sharedObjects[sharedObject.hashCode()] = sharedObject
        }
    }

    /** What openShare shares: an issue (isIssue) or a title, with the article id put in by the caller. */
    fun createShareBundle(title: String?, cid: String?, issueVersion: Int, serviceName: String?, isIssue: Boolean): Bundle =
        bundleOf("issue_title" to title, "issue_cid" to cid, "issue_version" to issueVersion,
            "service_name" to serviceName, "is_issue" to isIssue)

    /** Opens the system share sheet for a createShareBundle bundle; the result comes back to the router. */
    fun openShare(router: RouterFragment?, args: Bundle, requestForResult: Int) {
        // The title is used as both subject and text, and every entry of args is also copied into
        // the intent's extras.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, args.getString("issue_title"))
            .putExtra(Intent.EXTRA_TEXT, args.getString("issue_title"))
            .putExtras(args)
        // The chooser has no title. A null router means no share sheet and no result.
        router?.startActivityForResult(Intent.createChooser(send, null), requestForResult)
    }

    fun openBundleForResult(router: RouterFragment?, bundle: Bundle, requestForResult: Int) {
        // The caller's bundle is changed in place unless requestForResult is -1.
        if (requestForResult != -1) {
            bundle.run { putInt("requestForResult", requestForResult) }
        }
        // ClearBackStackTransaction is passed to replaceFragment along with the fragment.
        fragmentFactory.createResultFragment(bundle).also {
            router?.replaceFragment(
                    fragment = it,
                    transactionSetup = ClearBackStackTransaction)
        }
    }

    fun openRoute(
        router: RouterFragment?,
        arguments: Bundle,
        requestForResult: Int
    ): BaseController {
        // Adds requestForResult to the given arguments in place, unless the value is -1.
        if (requestForResult != -1) {
            arguments.run { putInt("requestForResult", requestForResult) }
        }

        // Returns the created controller even when router is null and nothing was shown.
        return fragmentFactory.createRouteFragment(arguments).also {
            router?.replaceFragment(
                    fragment = it,
                    transactionSetup = ScaleFadeInTransaction)
        }
    }

    fun openOnboarding(router: RouterFragment?, arguments: Bundle, requestForResult: Int): BaseController {
        // Follows the same pattern as openRoute, but constructs OnboardingFragment directly
        // instead of going through the factory.
        if (requestForResult != -1) {
            arguments.putInt("requestForResult", requestForResult)
        }
        return OnboardingFragment(arguments).also {
            router?.replaceFragment(fragment = it, transactionSetup = ScaleFadeInTransaction)
        }
    }

    fun openFreeTrialExpiredFragment(router: RouterFragment?, arguments: Bundle, requestForResult: Int): BaseController {
        // Follows the same pattern as openOnboarding, with FreeTrialExpiredFragment.
        if (requestForResult != -1) {
            arguments.putInt("requestForResult", requestForResult)
        }
        return FreeTrialExpiredFragment(arguments).also {
            router?.replaceFragment(fragment = it, transactionSetup = ScaleFadeInTransaction)
        }
    }

    fun getRouteKey (fragment: BaseController): String {
        // The key depends on the runtime class and the current arguments, so the same class with
        // different arguments can give a different key.
        return buildRoutingKey(fragment::class.java, fragment.arguments)
    }

    fun openArticle(
        router: RouterFragment?,
        article: Article?
    ) {
        // A null article does nothing. Otherwise a new details fragment gets the article before it
        // replaces the current screen.
        if (article != null) {
            router?.run {
                replaceFragment(
                    fragment = ArticleDetailsFragment().also { it.article = article },
                    transactionSetup = ArticleDetailsTransaction
                )
            }
        }
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Activity> findActivity(context: Context?): T? {
            // Recurses through baseContext until an Activity turns up, and returns null for a null
            // context or one that is neither an Activity nor a wrapper. The cast to T is
            // unchecked, so a wrong subtype only fails where the result is used.
            if (context is Activity) {
                return context as T
            }
            return if (context is ContextWrapper) findActivity(context.baseContext) else null
        }

        @JvmStatic
        fun findRouter(context: Context?): RouterFragment? = findHost(context)?.getRouter()

        @JvmStatic
        fun findNavRouter(context: Context?): RouterFragment? = findHost(context)?.navRouter

        // Resolves the router host either directly or from the activity behind a wrapped context.
        fun findHost(context: Context?): AccountInfo? {
            // A context that is itself an AccountInfo is returned directly. For a wrapper, the
            // activity behind it must implement AccountInfo, because the as-cast accepts null but
            // not another activity type.
            if (context is AccountInfo) {
                return context
            }
            return if (context is ContextWrapper) findActivity<Activity>(context.baseContext) as AccountInfo? else null
        }
    }
}
