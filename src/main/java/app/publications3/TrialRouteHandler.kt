/*
 * Acts only on the premiumtrial-try route, compared case-insensitively. It disposes any pending
 * presenter and starts a trial through a fresh TrialPresenter kept in pendingDisposable.
 */
package app.publications3

import app.banners.TrialPresenter
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

class TrialRouteHandler(
    private val route: String,
    private val fragment: PublicationsFragment,
) : (TrialEligibilityResponse) -> Unit {
    override fun invoke(response: TrialEligibilityResponse) {
        if (!"premiumtrial-details".equals(route, true)) {
            if ("premiumtrial-try".equals(route, true)) {
                // Disposing first keeps at most one presenter alive across repeated calls.
                fragment.pendingDisposable?.let {
                    it.disposeAll()
                    fragment.pendingDisposable = null
                }
                fragment.pendingDisposable = TrialPresenter(fragment.activity).also {
                    // Fails fast when the view model has not been initialized yet.
                    fragment.viewModel
                    it.startTrial()
                }
            }
        }
    }
}
