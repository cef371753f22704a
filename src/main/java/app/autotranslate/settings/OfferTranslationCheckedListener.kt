/*
 * Handles the offer-translation checkbox: checking it is reported as ALLOWED and unchecking it as
 * DENIED, and then the new flag is passed to setCanOfferAutoTranslation.
 */
package app.autotranslate.settings

import android.widget.CompoundButton
import app.analytics4.AnalyticsTracker

class OfferTranslationCheckedListener(private val fragment: AutoTranslateSettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, z: Boolean) {
        val permission = if (z) AnalyticsTracker.PermissionState.ALLOWED else AnalyticsTracker.PermissionState.DENIED
        fragment.viewModel.analyticsService.trackPermissionChoice(permission)
        fragment.viewModel.autoTranslationRepository.setCanOfferAutoTranslation(z)
    }
}
