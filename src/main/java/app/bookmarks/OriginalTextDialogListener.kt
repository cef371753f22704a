package app.bookmarks

import app.download2.TranslationLanguages.Language
import dialogs.InfoDialogBuilder

/**
 * The language picked in the text view's info dialog: the original language reads the issue
 * untranslated, any other translates it; the list then loads again in that language.
 */
class OriginalTextDialogListener(val fragment: RalraRoTextViewFragment, val original: Language?) :
    InfoDialogBuilder.LanguageSelectionCallback {
    override fun onLanguageSelected(language: Language) {
        fragment.getViewModel().setLanguage(if (language.code == original?.code) null else language.code)
        fragment.reloadAdapter(Runnable { })
    }
}
