/*
 * Confirms deletion of one saved language pair. It reports the removal to analytics, deletes the
 * pair from user settings, removes its row from the container, then closes the dialog.
 */
package app.autotranslate.settings

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import app.analytics4.AnalyticsTracker
import app.article.LanguagePair

class DeletePairClickListener(private val fragment: AutoTranslateSettingsFragment,
                              private val to: String,
                              private val from: String,
                              private val languagePair: LanguagePair,
                              private val container : ViewGroup,
                              private val pairView : View
)
    : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // Here to and from are locale display names, not language codes, and false marks the pair
        // as being removed.
        fragment.viewModel.analyticsService.trackPermissionFlow(false, to, from, AnalyticsTracker.FlowType.SETTINGS)
        fragment.viewModel.autoTranslationRepository.userSettings.removeAutoTranslationPair(languagePair)
        // Dropping the row keeps the list in step with the stored pairs without rebuilding the
        // screen.
        container.removeView(pairView)
        di.dismiss()
    }
}
