/*
 * Builds an audio file URL from a base, an article id, a language suffix and ".mp3".
 */
package app.ui4

import java.util.Locale

object AudioUrlBuilder {
    fun buildAudioUrl(baseAudioUrl: String, articleId: String, languageISO: String, original: String): String {
        val sb = StringBuilder()
        sb.append(baseAudioUrl)
        sb.append(articleId)

        // When languageISO equals original ignoring case, the result is "base123_fr.mp3".
        // Otherwise, with default country CA and fr_CA installed, it is "base123$_fr-CA.mp3".
        // Without that locale it is "base123$fr_fr.mp3".
        val locale = if (!languageISO.equals(original, ignoreCase = true)) {
            val country = Locale.getDefault().country
            val loc = Locale.getAvailableLocales().find { it.toString() == "${languageISO}_$country" }
            if (loc != null) "\$_$languageISO-$country"
            else "\$${languageISO}_$languageISO"
        } else {
            "_$languageISO"
        }
        sb.append(locale)
        sb.append(".mp3")

        return sb.toString()
    }

}
