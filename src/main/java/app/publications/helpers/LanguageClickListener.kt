/*
 * On a click, keeps only the Language entries from an untyped list and posts a language popup
 * event with them. It then clears the event stream.
 */
package app.publications.helpers

import android.view.View
import app.catalog.Language
import app.publications4.EventStreamProvider
import catalog.filter.popup.LanguagePopup
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class LanguageClickListener(
    val model: EventStreamProvider,
    val filter: NewspaperFilter,
    val languages: List<*>) : View.OnClickListener {

    override fun onClick(v: View) {
        model.events().setValue(LanguagePopup(filter, languages.filterIsInstance<Language>(), v))
        model.events().setValue(null)
    }

}
