/*
 * Holds the auto-translation manager and analytics tracker that the settings fragment and its
 * listeners reach through fragment.viewModel.
 */
package app.autotranslate.settings

import androidx.lifecycle.ViewModel
import app.analytics4.CompositeAnalyticsTracker
import app.article.AutoTranslationManager

class AutoTranslateSettingsViewModel(
    val autoTranslationRepository: AutoTranslationManager,
    val analyticsService: CompositeAnalyticsTracker
) : ViewModel()
