/*
 * Decides whether to offer automatic translation and which target language applies, using saved
 * source-to-target pairs and two flags in userSettings.statePrefs. Offering needs both flags on
 * (each reads true when unset), no saved pair from that source to that target, and the view mode
 * enabled in typeEnabledMap. Saving a pair first removes every stored pair with the same origin,
 * then rewrites the whole "auto_translation_pairs" set.
 */
package app.article

import app.analytics4.CompositeAnalyticsTracker
import app.config2.AppConfig
import app.config2.AppPreferences
import app.download2.TranslationLanguages.Language
import app.purchase2.PrefsHelper
import java.util.Locale

class AutoTranslationManager(
    val appConfiguration: AppConfig,
    val userSettings: AppPreferences,
    val analyticsService: CompositeAnalyticsTracker,
) {

    /**
     * Both modes start disabled, so shouldOfferAutoTranslation returns false until an entry is set
     * to true. A mode missing from the map reads null: shouldOfferAutoTranslation treats that as
     * disabled, while findAutoTranslationLanguage stops only on an explicit false.
     */
    val typeEnabledMap = linkedMapOf(
        Pair(ViewMode.ARTICLE_DETAILS, false),
        Pair(ViewMode.TEXT_VIEW, false)
    )

    fun shouldOfferAutoTranslation(
        sourceLanguage: Language?,
        targetLanguage: Language?,
        viewMode: ViewMode
    ): Boolean {
        // A null target with a non-null source does not return here, so the next check
        // reads it with a safe call.
        if (sourceLanguage == null || sourceLanguage == targetLanguage) {
            return false
        }
        // An already saved pair for exactly this source and target leaves nothing to offer.
        if (userSettings.getAutoTranslationPairs().any {
                it.from == sourceLanguage.name2ISO && it.to == targetLanguage?.name2ISO
            }) {
            return false
        }
        return isAutoTranslationInSettings() &&
                userSettings.statePrefs.getBoolean("can_offer_auto_translation", true) &&
                typeEnabledMap[viewMode] == true
    }

    fun setCanOfferAutoTranslation(can: Boolean) {
        // Analytics is recorded before the flag that shouldOfferAutoTranslation reads is written.
        analyticsService.trackPersonalizationToggle(can)
        PrefsHelper.setBoolean(userSettings.statePrefs, "can_offer_auto_translation", can)
    }

    fun findAutoTranslationLanguage(sourceIso: String?, viewMode: ViewMode): Language? {
        if (sourceIso.isNullOrEmpty()) return null
        if (!isAutoTranslationInSettings()) return null
        if (typeEnabledMap[viewMode] == false) return null

        // The first pair whose origin matches wins. For example, a pair (de, en) with sourceIso
        // "de" yields a Language with ISO "en", the display name of Locale("en") in the default
        // locale, and an empty array.
        val pair = userSettings.getAutoTranslationPairs().find { it.from == sourceIso } ?: return null
        return Language(pair.to, Locale(pair.to).displayName, emptyArray())
    }

    fun isAutoTranslationInSettings() =
        userSettings.statePrefs.getBoolean("auto_translation_in_settings", true)

    fun isAnyTypeEnabled(): Boolean {
        return typeEnabledMap.values.any { it }
    }

    // True when the pair limit is reached and the language has no pair yet.
    fun canAddLanguagePair(originLanguage: Language): Boolean =
        userSettings.getAutoTranslationPairs().size >= appConfiguration.featureFlags.autoTranslationPairsLimit
            && !userSettings.getAutoTranslationPairs().any {
                it.from == originLanguage.name2ISO
            }

    fun saveAutoTranslationPair(originLanguage: Language, translationLanguage: Language) {
        val allPairs = userSettings.getAutoTranslationPairs()
        for (pair in allPairs) {
            // Removing same-origin pairs makes the new pair replace them instead of joining them.
            if (pair.from == originLanguage.name2ISO) {
                userSettings.removeAutoTranslationPair(pair)
            }
        }
        userSettings.statePrefs.edit().putBoolean("auto_translation_in_settings", true).apply()

        val languagePair = LanguagePair(originLanguage.name2ISO, translationLanguage.name2ISO)
        // Pairs are read again after the removals, so a removed pair is not written back.
        val existingSet = userSettings.getAutoTranslationPairs().toMutableSet()
        if (existingSet.size <= appConfiguration.featureFlags.autoTranslationPairsLimit) {
            existingSet.add(languagePair)
            // Each pair is stored through LanguagePair.toString, so from "en" to "fr" becomes
            // "en-fr". apply updates the in-memory preferences at once and writes to disk in the
            // background.
            userSettings.statePrefs.edit().putStringSet(
                "auto_translation_pairs",
                existingSet.map { it.toString() }.toSet()
            ).apply()
        }
    }
}
