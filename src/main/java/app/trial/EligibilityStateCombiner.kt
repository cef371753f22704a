/*
 * Packs the eligibility and premium-availability flags, in that order, into a
 * UserTrialEligibility.
 */
package app.trial

class EligibilityStateCombiner : Function2<Boolean, Boolean, UserTrialEligibility> {
    override fun invoke(isEligible: Boolean, isPremiumAvailable: Boolean): UserTrialEligibility {
        return UserTrialEligibility(
            isEligible,
            isPremiumAvailable
        )
    }
}
