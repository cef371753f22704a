package app.autotranslate.settings

import androidx.lifecycle.ViewModel
import app.analytics4.AnalyticsService
import app.article.AutoTranslationRepository

/**
 * Holds the repository and analytics service that the listeners reach through the fragment.
 */
class AutoTranslateSettingsViewModel(
    val autoTranslationRepository: AutoTranslationRepository,
    val analyticsService: AnalyticsService
) : ViewModel()
