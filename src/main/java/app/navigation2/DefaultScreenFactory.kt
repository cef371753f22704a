/*
 * Builds the screen or dialog object for each navigation request, mostly by creating the matching
 * fragment and attaching the caller's Bundle as its arguments. A few choices depend on AppConfig:
 * catalog access, single-title mode, the news feed API, the home layout mode, bundle support and
 * the sign-in feature flags, plus whether AccountManager reports single sign-in.
 * createFromArguments hands off to createHomeFragment when the catalog is off, so both methods
 * share the home-screen rules. Several requests have no screen in this factory and throw
 * UnsupportedScreenException instead. The factory keeps no mutable state of its own.
 */
package app.navigation2

import android.os.Bundle
import app.about.AboutFragment
import app.account4.AccountManager
import accounts.AccountsFragment
import app.article5.Article
import app.articledetails.BaseController
import app.articledetails.BaseDialogFragment
import app.config2.AppConfig
import app.home2.HomeFragment
import app.home2.MultipleRssHomeFragment
import app.mylibrary.FreeTrialExpiredFragment
import app.mylibrary.MyLibraryFragment
import app.mylibrary.MyLibraryFragment2
import app.mylibrary.OemOrderFragment
import app.zensavel.ZensaVelFragment
import app.onboarding2.OnboardingFragment
import app.publications3.PublicationDetailsFragment
import app.publications3.PublicationsFragment
import app.publications3.PublicationsListFragment
import app.publications3.SearchFragment
import radio.RadioFragment
import app.registration3.RegistrationFragment
import app.registration3.RequestUserInfoFragment
import app.search2.PublicationsSearchFragment
import app.servicecheck.ServiceCheckFragment
import app.ui.AuthorizationFragment
import app.ui.EmailConsentFragment
import payment.PremiumConfirmationFragment
import app.ui.onboarding.OnboardingFinishedBannerFragment
import devicemanagement.DeviceManagementFragment
import app.ui.PushNotificationsDialog
import comments.ui.CommentsDialogFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import paymentoptions.BundleResultFragment
import paymentoptions.PaymentOptionsFragment
import dalsanor.ExternalAuthFragment
import app.articledetails.ArticleDetailsFragment
import app.fragments.FragmentFactory
import errors.UnsupportedScreenException
import androidx.core.os.bundleOf

/**
 * Both constructor values are read inside each method rather than copied into fields of their own,
 * so each decision reflects the configuration at the time of the call.
 */
class DefaultScreenFactory(
        @JvmField val appConfiguration: AppConfig,
        @JvmField val clientConfigRepository: AccountManager
) : FragmentFactory {

    /**
     * The Bundle is attached as given; a null leaves the dialog with no arguments.
     */
    override fun createPersonalInfoDialog(data: Bundle?): BaseDialogFragment = PushNotificationsDialog().apply {
        arguments = data
    }

    override fun createCommentsDialog(article: Article, comment: String?, newspaperMode: Boolean): CommentsDialogFragment =
        CommentsDialogFragment().apply {
            // bundleOf keeps a null comment as an explicit null entry under its key.
            arguments = bundleOf(
                "comment" to comment,
                "newspaper_mode" to newspaperMode
            )
            // The Article goes on a property, not into the argument Bundle, so it is not part of
            // the saved arguments.
            this.article = article
        }

    override fun createAboutController(): BaseController {
        return AboutFragment()
    }

    override fun createLoginPromptDialog(): BaseDialogFragment {
        return DeviceManagementFragment()
    }

    override fun createEditProfileDialog(data: Bundle?): BaseDialogFragment = RequestUserInfoFragment().apply { arguments = data }

    override fun createChangePasswordFragment(): BaseDialogFragment = app.account.ChangePasswordFragment()

    override fun createFromArguments(data: Bundle?): BaseController {
        // Branch order matters. If the catalog is off and single-title mode is on, the first
        // branch wins and createHomeFragment decides, using the caller's data instead of the fixed
        // IS_HOME bundle below.
        return when {
            !appConfiguration.isCatalogEnabledForUser -> createHomeFragment(data)
            // In single-title mode the incoming data is dropped and replaced by a bundle that
            // holds only IS_HOME = false.
            appConfiguration.oemBuildParams.singleTitleMode ->
                PublicationDetailsFragment.newInstance(bundleOf("IS_HOME" to false))
            else -> {
                // This return leaves the function directly. The result is the same as yielding the
                // value from the when.
                return PublicationsFragment().apply { arguments = data }
            }
        }
    }

    fun createLibraryScreen(data: Bundle?): BaseDialogFragment {
        return ZensaVelFragment().apply {
            arguments = data
        }
    }

    /**
     * No return type is declared, so it is inferred as PublicationsListFragment. NewspaperFilter
     * is stored in a Bundle here, and the putParcelable call in createSearchFragment shows that it
     * is Parcelable.
     */
    override fun createPublicationsFragment(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean, showPopupOnMissingContent: Boolean) =
        PublicationsListFragment().apply {
            arguments = bundleOf(
                    "filter" to filter,
                    "haveIssues" to haveIssues,
                    "onlyTitles" to onlyTitles,
                    "showPopupOnMissingContent" to showPopupOnMissingContent)
        }

    override fun createSignInDialog(data: Bundle?): BaseDialogFragment {
        // Checks run in priority order. Example: social sign-in is enabled but hasSingleSignIn()
        // is false, and auth0ClientId has content, so the result is ExternalAuthFragment. The
        // Piano and Gigya flags are only read when auth0ClientId is empty.
        return if (appConfiguration.featureFlags.isSocialSigninEnabled && clientConfigRepository.hasSingleSignIn()) {
            ServiceCheckFragment().apply { arguments = data }
        } else {
            if (appConfiguration.oemBuildParams.auth0ClientId.isNotEmpty()) {
                ExternalAuthFragment().apply { arguments = data }
            } else {
                val config = appConfiguration.featureFlags
                if (config.isPianoSigninEnabled) {
                    // The Piano and Gigya branches produce the same fragment as the auth0ClientId
                    // branch, so the flags only decide whether AuthorizationFragment is reached.
                    ExternalAuthFragment().apply { arguments = data }
                } else if (config.isGigyaEnabled) {
                    ExternalAuthFragment().apply { arguments = data }
                } else {
                    AuthorizationFragment().apply { arguments = data }
                }
            }
        }
    }

    fun createTodayScreen(data: Bundle?): BaseController? {
        return RadioFragment().apply { arguments = data }
    }

    override fun createAuthorizationDialog(): BaseDialogFragment {
        // Arguments are set to null explicitly instead of being passed in by the caller.
        return RequestUserInfoFragment().apply { arguments = null }
    }

    fun createServiceScreen(serviceId: Long?): BaseController {
        // A null serviceId is stored as a null entry under "service_id". A value is boxed as a
        // Long.
        return AccountsFragment().apply { arguments = bundleOf("service_id" to serviceId) }
    }

    fun createBannerScreen(bannerScreen: String): BaseDialogFragment? = OnboardingFinishedBannerFragment()

    override fun createOrderFragment(data: Bundle?): BaseController {
        // The Bundle goes to the constructor as given, including null, rather than being set
        // through arguments.
        return OemOrderFragment(data)
    }

    /**
     * The keys "filter" and "onlyTitles" match those used in createPublicationsFragment, but this
     * Bundle is filled with explicit put calls.
     */
    override fun createSearchFragment(filter: NewspaperFilter, onlyTitles: Boolean): BaseController = PublicationsSearchFragment(Bundle().apply {
        putParcelable("filter", filter)
        putBoolean("onlyTitles", onlyTitles)
    })

    override fun createHomeFragment(data: Bundle?): BaseController {
        val oemBuildParams = appConfiguration.oemBuildParams

        // The first matching branch wins. Example: NewsFeedApi is None, single-title mode is off,
        // usePublicationsForHome is false and the layout mode is multiple-RSS, so the first two
        // branches fail and MultipleRssHomeFragment is chosen. newsFeedApi is compared by
        // reference identity (===).
        return when {
            oemBuildParams.newsFeedApi === AppConfig.NewsFeedApi.None && oemBuildParams.singleTitleMode ->
                PublicationDetailsFragment.newInstance(data)
            oemBuildParams.newsFeedApi === AppConfig.NewsFeedApi.None && !oemBuildParams.singleTitleMode && oemBuildParams.usePublicationsForHome ->
                PublicationsFragment().apply { arguments = data }
            // The layout mode is only checked when neither of the NewsFeedApi.None branches
            // applied.
            AppConfig.HomeLayoutMode.isMultipleRss(oemBuildParams.homeLayoutMode) ->
                MultipleRssHomeFragment().apply { arguments = data }
            else ->
                HomeFragment().apply { arguments = data }
        }
    }

    override fun createPremiumLandingDialog(): BaseDialogFragment = PremiumConfirmationFragment()

    override fun createEmailConsentDialog(): BaseDialogFragment {
        return EmailConsentFragment()
    }

    override fun createRegistrationDialog(data: Bundle?): BaseDialogFragment {
        // This follows the same chain as createSignInDialog except for the last fallback, which is
        // RegistrationFragment instead of AuthorizationFragment.
        return if (appConfiguration.featureFlags.isSocialSigninEnabled && clientConfigRepository.hasSingleSignIn()) {
            ServiceCheckFragment().apply { arguments = data }
        } else {
            if (appConfiguration.oemBuildParams.auth0ClientId.isNotEmpty()) {
                ExternalAuthFragment().apply { arguments = data }
            } else {
                val config = appConfiguration.featureFlags
                if (config.isPianoSigninEnabled) {
                    ExternalAuthFragment().apply { arguments = data }
                } else if (config.isGigyaEnabled) {
                    ExternalAuthFragment().apply { arguments = data }
                } else {
                    RegistrationFragment().apply { arguments = data }
                }
            }
        }
    }

    override fun createSearchPageFragment(data: Bundle?): BaseController {
        return SearchFragment().apply { arguments = data }
    }

    fun createCoversScreen(data: Bundle?): BaseDialogFragment {
        return ZensaVelFragment().apply { arguments = data }
    }

    override fun createResultFragment(data: Bundle?): BaseController {
        return ArticleDetailsFragment().apply { arguments = data }
    }

    override fun createFilteredCatalogFragment(): BaseController {
        // No screen is returned; callers reaching this request must handle
        // UnsupportedScreenException.
        throw UnsupportedScreenException("Books not supported in oem.")
    }

    override fun createController(data: Bundle?): BaseController = MyLibraryFragment2().apply { arguments = data }

    override fun createPaymentOptionsDialog(data: Bundle?): BaseDialogFragment {
        // The Bundle goes unchanged to whichever fragment the bundlesSupported flag selects.
        return if (appConfiguration.oemBuildParams.bundlesSupported) {
            PaymentOptionsFragment().apply { arguments = data }
        } else {
            BundleResultFragment().apply { arguments = data }
        }
    }

    override fun createMyLibraryFragment(data: Bundle?): BaseController {
        return MyLibraryFragment().apply { arguments = data }
    }

    override fun createTranslationFragment(): BaseController {
        // Throws instead of returning a screen, as the books and hotspot requests below also do.
        throw UnsupportedScreenException("Auto translation not supported in oem.")
    }

    /**
     * The data is forwarded to newInstance as given, null included.
     */
    override fun createNewOrderFragment(data: Bundle?): BaseController = PublicationDetailsFragment.newInstance(data)

    fun createBookshelfScreen(): BaseController {
        throw UnsupportedScreenException("Books not supported in oem.")
    }

    override fun createBookDetailsFragment(): BaseController {
        throw UnsupportedScreenException("Books not supported in oem.")
    }

    fun createHotspotMapView(): BaseDialogFragment {
        throw UnsupportedScreenException("Hotspot map not supported")
    }

    override fun createHotSpotSearchFragment(): BaseController {
        throw UnsupportedScreenException("Hotspot map not supported")
    }

    override fun createRouteFragment(data: Bundle?): BaseController {
        // The Bundle, possibly null, is handed to the constructor.
        return OnboardingFragment(data)
    }

    fun createCommentsScreen(data: Bundle?): BaseController {
        // A null Bundle is replaced by an empty one, so the constructor never receives null here,
        // unlike createOrderFragment and createRouteFragment.
        return FreeTrialExpiredFragment(data ?: Bundle())
    }
}
