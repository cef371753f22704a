/*
 * A click listener that ignores the clicked view and passes its stored language pair to the
 * onDelete callback.
 */
package app.translation

import android.view.View
import app.article.LanguagePair

class AutoTranslationDeleteListener(
    val onDelete: (languagePair: LanguagePair) -> Unit,
    val autoTranslationLanguagePair: LanguagePair,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        onDelete(autoTranslationLanguagePair)
    }
}
