/*
 * Holds a newspaper filter, a language list and an anchor view for a Base popup.
 */
package catalog.filter.popup

import android.view.View
import app.catalog.Language
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class LanguagePopup(
    val filter: NewspaperFilter,
    val languages: List<Language>,
    val anchor: View
) : Base()
