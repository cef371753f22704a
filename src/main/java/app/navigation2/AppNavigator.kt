/*
 * Routes this app's navigation requests to screens. Most screens are built as fragments with
 * argument bundles or properties and swapped into a RouterFragment using a slide-down or
 * scale-fade transition; others go through activity intents. Catalog search and issue lists both
 * open the same CollectionsBaseFragment, which differ only in the bundle keys they set. Route keys
 * come from buildRoutingKey, which openNewsfeed's IS_HOME extra feeds into. Where a router is
 * dereferenced here it is through a safe call, so a null router makes that step do nothing.
 */
package app.navigation2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.actions.ArticleAction
import app.article2.ArticleFragment
import app.article2.ArticlePagerFragment
import app.bookmarks.HomeFeedSectionFragment
import app.article4.ArticleViewMode
import app.article5.Article
import app.auth.AuthorizationController
import androidx.core.os.bundleOf
import app.config2.AppConfig
import app.download2.TranslationLanguages
import app.downloads.setScaleFadeTransition
import app.downloads.setSlideDownTransition
import app.feed.BaseFeed2
import app.feed.FeedProvider
import app.fragments.FragmentFactory
import app.library2.LibraryItem
import app.more.MoreFragment
import app.navigation.AppNavigator as BaseNavigator
import app.publications3.PublicationsFragment
import app.publications3.SearchFragment
import app.reader.listeners.CollectionsBaseFragment
import app.settings.ui.SettingsFragment
import app.tracking.ActivityTracker
import display.DisplayUtils
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

open class AppNavigator(
    context: Context,
    appConfiguration: AppConfig,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    fragmentFactory: FragmentFactory
) : BaseNavigator(context, serviceManager, appConfiguration, serviceReachability, fragmentFactory) {

    /**
     * Each call builds a new CollectionsBaseFragment whose arguments are the given bundle, or none
     * when the bundle is null, and replaces the router's current child with it.
     */
    fun openFragmentWithBundle(fragment: RouterFragment?, bundle: Bundle?) {
        val collectionsBaseFragment = CollectionsBaseFragment().apply {
            arguments = bundle
        }
        fragment?.replaceFragment(collectionsBaseFragment) {
            setSlideDownTransition()
        }
    }

    /**
     * The landing screen is the library opened with no extra argument, the same screen
     * onNavigationCleared falls back to.
     */
    final override fun showLanding(fragment: RouterFragment?) {
        openMyLibrary(fragment, null)
    }

    final override fun openCatalogSearch(fragment: RouterFragment?, cid: String) {
        val bundle = Bundle().apply {
            // Only CID is set here, while showIssueList also sets COLLECTION and
            // COLLECTION_PROFILE_ID on the same fragment type.
            putString("CID", cid)
        }
        openFragmentWithBundle(fragment, bundle)
    }

    final override fun showIssueList(fragment: RouterFragment?, cid: String?, collection: Collection, collectionProfileId: String?) {
        val bundle = Bundle().apply {
            // Null cid and profile id are stored as null entries rather than left out.
            putString("CID", cid)
            putParcelable("COLLECTION", collection)
            putString("COLLECTION_PROFILE_ID", collectionProfileId)
        }
        openFragmentWithBundle(fragment, bundle)
    }

    final override fun showMainScreen(fragment: RouterFragment?) {
        // A new MoreFragment is created on every call.
        fragment?.addFragmentIfAdded(MoreFragment())
    }

    final override fun openNewsfeed(fragment: RouterFragment?, mode: String) {
        // The mode argument is ignored, and every newsfeed request becomes an intent with IS_HOME
        // set to true.
        openFromIntent(fragment, Intent().putExtra("IS_HOME", true))
    }

    final override fun onNavigationCleared(fragment: RouterFragment?) {
        // With skipLibraryHubPage set, the factory's controller is built from an empty bundle and
        // added under its own route key instead of opening the library.
        if (appConfiguration.oemBuildParams.skipLibraryHubPage) {
            val controller = fragmentFactory.createController(Bundle(0))
            fragment?.addFragmentIfAdded(controller, getRouteKey(controller))
        } else {
            openMyLibrary(fragment, null)
        }
    }

    final override fun createPreviewDialog(activity: Activity): AuthorizationController {
        // The authorization controller handed back is an ActivityTracker bound to the given
        // activity.
        return ActivityTracker(activity)
    }

    // The home screen gets separate keys for its home and non-home variants
    final override fun buildRoutingKey(className: Class<*>, extras: Any?): String {
        // Start from the class hash, then for PublicationsFragment add the Boolean hash of IS_HOME
        // (1231 for true, 1237 for false), so with class hash h the home variant keys as h+1231
        // and the other as h+1237. A missing flag counts as false. Any other class, or extras that
        // are neither Intent nor Bundle, keys as plain h.
        var key = className.hashCode()
        if (className == PublicationsFragment::class.java) {
            if (extras is Intent) {
                key += extras.getBooleanExtra("IS_HOME", false).hashCode()
            }
            if (extras is Bundle) {
                key += extras.getBoolean("IS_HOME", false).hashCode()
            }
        }
        return key.toString()
    }

    final override fun createHomeIntent(): Intent {
        // Targets the Main activity and sets no flags.
        return Intent(context, Main::class.java)
    }

    final override fun createReaderIntent(item: LibraryItem): Intent {
        // The issue is passed as issue_id. NEW_TASK allows starting from a non-activity context,
        // and CLEAR_TOP reuses a running NewspaperView by clearing the activities above it.
        return Intent(context, NewspaperView::class.java)
            .putExtra("issue_id", item.metadata.id)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    final override fun createLaunchIntent(): Intent {
        // Always throws, so callers must not request a launch intent from this navigator.
        throw UnsupportedOperationException("Not supported.")
    }

    final override fun showArticle(fragment: RouterFragment?, article: Article?) {
        // A null article ends the call without navigating. A non-null one reaches the pager
        // through its pendingArticle property, not through arguments.
        article ?: return
        fragment?.replaceFragment(
            fragment = ArticlePagerFragment().apply { pendingArticle = article },
            transactionSetup = { setScaleFadeTransition() }
        )
    }

    final override fun openArticle(fragment: RouterFragment?, translation: TranslationLanguages.Language?, mode: ArticleViewMode?, newspaperMode: Boolean, isPopup: Boolean, article: Article, articleAction: ArticleAction?, feed: BaseFeed2?) {
        fragment?.replaceFragment(
            fragment = ArticleFragment().apply {
                // bundleOf accepts null values but throws IllegalArgumentException for a value of
                // an unsupported type, so translation and mode must be storable in a Bundle.
                arguments = bundleOf(
                    "ArticleFragment.translation" to translation,
                    "ArticleFragment.mode" to mode,
                    "ArticleFragment.newspaperMode" to newspaperMode,
                    "ArticleFragment.popupKey" to isPopup
                )
                initialArticle = article
                this.articleAction = articleAction
                // A null feed falls back to FeedProvider.feed when the fragment is created.
                contentSource = feed ?: FeedProvider.feed
            },
            transactionSetup = { setSlideDownTransition() }
        )
    }

    final override fun canOpenRoute(context: Context?, fragment: RouterFragment?): Boolean {
        // True as soon as any of the three routers, checked in this order, already holds a
        // SearchFragment.
        return hasFragmentOfType(SearchFragment::class.java, findNavRouter(context)) ||
                hasFragmentOfType(SearchFragment::class.java, findRouter(context)) ||
                hasFragmentOfType(SearchFragment::class.java, fragment)
    }

    private fun hasFragmentOfType(type: Class<*>, router: RouterFragment?): Boolean =
        router != null && router.isAdded && router.childFragmentManager.fragments.any { type.isInstance(it) }

    final override fun openHomeSection(fragment: RouterFragment?, section: HomeFeedSection) {
        // The section's id is used as the category here, while openHomeSectionTitle passes the
        // caller's title, which may be null.
        fragment?.replaceFragment(
            fragment = sectionFragment(section, section.sectionId),
            transactionSetup = { setScaleFadeTransition() }
        )
    }

    final override fun openHomeSectionTitle(fragment: RouterFragment?, section: HomeFeedSection?, title: String?) {
        section ?: return
        fragment?.replaceFragment(
            fragment = sectionFragment(section, title),
            transactionSetup = { setScaleFadeTransition() }
        )
    }

    /** The screen of one home feed section; category names the section's feed. */
    private fun sectionFragment(section: HomeFeedSection, category: String?) = HomeFeedSectionFragment().apply {
        // The current service is read from serviceManager when the fragment is built.
        arguments = bundleOf("arg_section" to section, "arg_category" to category, "arg_service" to serviceManager.currentService)
    }

    final override fun openRegistration(fragment: RouterFragment?, extras: Bundle?, requestCode: Int) {
        with(appConfiguration.oemBuildParams) {
            // The web viewer is used only when web registration is enabled and a non-empty URL is
            // configured; otherwise a registration dialog is used.
            if (useWebRegistration && !registrationUrl.isNullOrEmpty()) {
                launchExternalWebViewer(fragment?.activity, registrationUrl)
            } else {
                // When extras is supplied, requestForResult is written into the caller's own
                // bundle, not into a copy.
                val args = extras ?: Bundle()
                // -1 means no result is requested
                if (requestCode != -1) {
                    args.putInt("requestForResult", requestCode)
                }
                val dialog = fragmentFactory.createRegistrationDialog(args)
                // On tablets the dialog is shown in the router's child fragment manager under the
                // tag RegistrationFragment; on other devices it is added as a fragment through the
                // router.
                if (DisplayUtils.isTablet()) {
                    fragment?.childFragmentManager?.let { dialog.show(it, "RegistrationFragment") }
                } else {
                    fragment?.addFragment(dialog)
                }
            }
        }
    }

    final override fun showPrompt(fragment: RouterFragment?, section: Int?, isDebug: Boolean) {
        // A null section opens section 1.
        val bundle = bundleOf(
            "open_section" to (section ?: 1),
            "debug_enabled" to isDebug
        )
        val settingsFragment = SettingsFragment().apply {
            arguments = bundle
        }
        fragment?.addFragmentIfAdded(settingsFragment)
    }
}
