package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.article4.ArticleViewMode
import app.article5.Article
import app.download2.TranslationLanguages
import app.download2.TranslationLanguages.Language
import app.library2.LibraryItem

/**
 * The article info dialog: the article's title over the languages it can be read in. The first
 * entry, when given, is the language to go back to (the original); the others are the translation
 * languages the app knows, less the article's own. Picking one hands it to callback and closes the
 * dialog.
 */
class InfoDialogBuilder(val context: Context?, val originalLanguage: Language?) {

    interface LanguageSelectionCallback {
        fun onLanguageSelected(language: Language)
    }

    companion object {
        /** The languages articles can be translated into, once they have been loaded. */
        @JvmField
        var translationLanguages: TranslationLanguages? = null
    }

    var style: Int = 0
    var article: Article? = null
    var viewMode: ArticleViewMode? = null
    var item: LibraryItem? = null
    var callback: LanguageSelectionCallback? = null

    private var dialog: AlertDialog? = null

    fun show(): AlertDialog? {
        val context = context ?: return null
        val entries = ArrayList<Language>()
        originalLanguage?.let { entries.add(it) }
        translationLanguages?.languages?.forEach {
            if (it.code != article?.getLanguageIso() && it.code != originalLanguage?.code) {
                entries.add(it)
            }
        }
        val builder = if (style != 0) AlertDialog.Builder(context, style) else AlertDialog.Builder(context)
        builder.setTitle(article?.getTitle(false)?.text)
        builder.setItems(entries.map { it.displayName }.toTypedArray()) { shown, which ->
            shown.dismiss()
            callback?.onLanguageSelected(entries[which])
        }
        return builder.show().also { dialog = it }
    }

    /** Shows the list again once the translation languages have loaded, if the dialog is still open. */
    fun update() {
        val shown = dialog ?: return
        if (shown.isShowing) {
            shown.dismiss()
            show()
        }
    }
}
