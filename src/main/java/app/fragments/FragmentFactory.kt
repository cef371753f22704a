/*
 * Declares one creation method per screen. Each returns either a BaseController or a
 * BaseDialogFragment; only the comments screen returns the narrower CommentsDialogFragment. Most
 * methods take a Bundle of arguments or nothing; a few take typed values instead.
 */
package app.fragments

import android.os.Bundle
import app.article5.Article
import app.articledetails.BaseController
import app.articledetails.BaseDialogFragment
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import comments.ui.CommentsDialogFragment

/**
 * Makes the screens the navigator opens; a build flavour decides which fragment stands for each.
 */
interface FragmentFactory {
    /**
     * Every Bundle parameter in this interface is nullable, so each implementation must cope with
     * being called without arguments.
     */
    fun createPersonalInfoDialog(data: Bundle?): BaseDialogFragment
    /**
     * The article is required, while comment may be null; newspaperMode is passed as given.
     */
    fun createCommentsDialog(article: Article, comment: String?, newspaperMode: Boolean): CommentsDialogFragment
    fun createAboutController(): BaseController
    fun createLoginPromptDialog(): BaseDialogFragment
    fun createEditProfileDialog(data: Bundle?): BaseDialogFragment
    fun createChangePasswordFragment(): BaseDialogFragment
    fun createFromArguments(data: Bundle?): BaseController
    /**
     * Unlike the Bundle-taking methods, the publications and search screens get their filter and
     * flags as typed, non-null values, so a caller cannot leave them out.
     */
    fun createPublicationsFragment(filter: NewspaperFilter, haveIssues: Boolean, onlyTitles: Boolean, showPopupOnMissingContent: Boolean): BaseController
    fun createSignInDialog(data: Bundle?): BaseDialogFragment
    fun createAuthorizationDialog(): BaseDialogFragment
    fun createOrderFragment(data: Bundle?): BaseController
    fun createSearchFragment(filter: NewspaperFilter, onlyTitles: Boolean): BaseController
    fun createHomeFragment(data: Bundle?): BaseController
    fun createPremiumLandingDialog(): BaseDialogFragment
    fun createEmailConsentDialog(): BaseDialogFragment
    fun createRegistrationDialog(data: Bundle?): BaseDialogFragment
    fun createSearchPageFragment(data: Bundle?): BaseController
    fun createResultFragment(data: Bundle?): BaseController
    fun createFilteredCatalogFragment(): BaseController
    fun createController(data: Bundle?): BaseController
    fun createPaymentOptionsDialog(data: Bundle?): BaseDialogFragment
    fun createMyLibraryFragment(data: Bundle?): BaseController
    fun createTranslationFragment(): BaseController
    fun createNewOrderFragment(data: Bundle?): BaseController
    fun createBookDetailsFragment(): BaseController
    fun createHotSpotSearchFragment(): BaseController
    fun createRouteFragment(data: Bundle?): BaseController
}
