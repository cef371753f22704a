/*
 * Posts an OpenFreeTrial view event that carries the trial-eligible and premium-available flags
 * taken from the given eligibility.
 */
package app.publications4

import app.trial.UserTrialEligibility

class ErrorEventEmitter(
    private val owner: PublicationsHubViewModel
) : (UserTrialEligibility) -> Unit {

    override fun invoke(eligibility: UserTrialEligibility) {
        owner.postEvent(
            PublicationsHubViewModel.ViewEvent.OpenFreeTrial(
                eligibility.isTrialEligible,
                eligibility.isPremiumAvailable
            )
        )
    }
}
