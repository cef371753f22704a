/*
 * Names a language after its code in the device's default locale, with the first character
 * upper-cased, then indexes it in the owning TranslationLanguages by code.
 */
package app.download2;

import java.util.Locale;
import java.util.function.Consumer;

public final class LanguageNameConsumer implements Consumer {
    public final TranslationLanguages translations;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        TranslationLanguages.Language language = (TranslationLanguages.Language) obj;
        String displayName = Locale.forLanguageTag(language.code).getDisplayName(Locale.getDefault());
        // For example, under a French default locale the code "fr" yields "français", which is
        // stored as "Français".
        language.displayName = displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
        this.translations.languagesByCode.put(language.code, language);
    }

    public LanguageNameConsumer(TranslationLanguages translationLanguages) {
        this.translations = translationLanguages;
    }
}
