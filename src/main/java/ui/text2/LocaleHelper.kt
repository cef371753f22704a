/*
 * Converts an intl.Locale to java.util.Locale, which requires its platform locale to be an
 * AndroidLocale.
 */
package ui.text2

import intl.AndroidLocale
import java.util.Locale

internal object LocaleHelper {
    @JvmStatic
    fun toLocale(locale: intl.Locale): Locale {
        return (locale.platformLocale as AndroidLocale).javaLocale
    }
}
