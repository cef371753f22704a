/*
 * Contract exposing the translated language's ISO code and receiving a selected translation
 * language.
 */
package app.article4;

import org.jetbrains.annotations.NotNull;

import app.download2.TranslationLanguages;

public interface TranslationLanguageSource {
    String getTranslatedLanguageIso();

    void onLanguageSelected(@NotNull TranslationLanguages.Language language);
}
