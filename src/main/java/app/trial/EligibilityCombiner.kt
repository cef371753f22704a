/*
 * True only when the store check passes and the trial response's eligible flag is also set.
 */
package app.trial

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

class EligibilityCombiner : Function2<Boolean, TrialEligibilityResponse, Boolean> {
    override fun invoke(isGoogleEligible: Boolean, isEligible: TrialEligibilityResponse): Boolean {
        return isGoogleEligible && isEligible.eligible
    }
}
