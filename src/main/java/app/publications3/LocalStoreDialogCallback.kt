/*
 * On a positive dialog result, shows the finished onboarding banner for the local store
 * destination through the fragment's dialog router, only when the token provider's
 * isFinishedBannerShown returns true; a null or false result does nothing.
 */
package app.publications3

import app.banners.OnboardingBannerHelper
import app.di2.AppComponent2

class LocalStoreDialogCallback(private val fragment: PublicationsFragment) : (Boolean?) -> Unit {
    override fun invoke(isPositive: Boolean?) {
        if (isPositive == true) {
            val shouldShowOnboarding = AppComponent2.getInstance().tokenProvider.isFinishedBannerShown("DESTINATION_SCREEN_LOCAL_STORE")
            if (shouldShowOnboarding) {
                OnboardingBannerHelper(fragment.getSafeContext()).showFinishedBanner(fragment.dialogRouter, "DESTINATION_SCREEN_LOCAL_STORE")
            }
        }
    }
}
