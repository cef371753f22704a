/*
 * Handles navigation clicks by action code. 0 dismisses the onboarding banner, 1 reshows the
 * current article, 2 opens the default search page from a multi-RSS home fragment, and any other
 * code presses back on the page slider's activity.
 */
package app.ui.onboarding

import android.view.View
import app.articledetails.ArticleDetailsFragment
import app.di2.AppComponent2 as AppContext
import app.home2.MultipleRssHomeFragment
import app.navigation.AppNavigator
import com.evsanor.pressreader.android.pageslider.PageSliderView

// action selects which kind of target this listener was created for
class NavigationClickListener(private val target: Any, private val action: Int) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> (target as OnboardingFinishedBannerFragment).dismiss()
            1 -> {
                val fragment = target as ArticleDetailsFragment
                // When nativeFlowController is null the safe call skips showArticle and the click
                // does nothing.
                fragment.nativeFlowController?.showArticle(fragment.articleViewModel.article)
            }
            2 -> {
                val mTarget = target as MultipleRssHomeFragment
                // The controller comes from the global AppContext instance, not from the fragment,
                // and is handed the fragment's routerFragment.
                val navigationController = AppContext.getInstance().navigationController
                navigationController.openSearchPageDefault(mTarget.routerFragment)
            }
            else -> AppNavigator.findActivity<android.app.Activity>((target as PageSliderView).context)!!.onBackPressed()
        }
    }
}
