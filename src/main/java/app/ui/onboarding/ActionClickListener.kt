/*
 * Closes its target according to the action code. 0 dismisses the onboarding banner, 1 finishes
 * article details, and any other code presses back on the page slider's activity.
 */
package app.ui.onboarding

import android.view.View
import app.articledetails.ArticleDetailsFragment
import app.navigation.AppNavigator
import com.evsanor.pressreader.android.pageslider.PageSliderView

// action selects which kind of target this listener was created for
class ActionClickListener(private val target: Any, private val action: Int) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        // If the target does not match its code the cast throws ClassCastException, and if no
        // activity is found the !! throws.
        when (action) {
            0 -> (target as OnboardingFinishedBannerFragment).dismiss()
            1 -> (target as ArticleDetailsFragment).finish()
            else -> AppNavigator.findActivity<android.app.Activity>((target as PageSliderView).context)!!.onBackPressed()
        }
    }
}
