/*
 * Clears the per-screen "need show" flag first, so the banner is not shown again for that screen
 * name. On large screens it shows the dialog in the fragment's child manager; otherwise it passes
 * the dialog to addFragment. A null fragment still clears the flag but shows nothing.
 */
package app.banners

import android.content.Context
import com.evsanor.pressreader.android.core.RouterFragment
import app.di2.AppComponent2
import display.DisplayUtils

class OnboardingBannerHelper(context: Context) {
    fun showFinishedBanner(fragment: RouterFragment?, screenName: String) {
        val tokenProvider = AppComponent2.getInstance().tokenProvider
        tokenProvider.preferences.edit().putBoolean("need_show_onboarding_finished_banner" + screenName, false).apply()
        val dialog = app.ui.onboarding.OnboardingFinishedBannerFragment()
        if (DisplayUtils.isLargeScreen) {
            if (fragment != null) {
                val childFragmentManager = fragment.childFragmentManager
                if (childFragmentManager != null) dialog.show(childFragmentManager, "OnBoardingFinishedFragment")
            }
        } else {
            if (fragment != null) fragment.addFragment(dialog)
        }
    }
}
