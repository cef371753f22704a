package listeners

import app.download2.TranslationLanguages

/** Told when the reader picks a translation language. */
interface TranslationChangeListener {
    fun onTranslationSelected(translation: TranslationLanguages.Language)
}
