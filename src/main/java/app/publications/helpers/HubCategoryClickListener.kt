/*
 * On a click, posts a hub category dialog event built from the categories and the filter, then
 * resets the event stream to null.
 */
package app.publications.helpers

import android.view.View
import app.catalog.Category
import app.publications4.EventStreamProvider
import catalog.filter.popup.HubCategoryDialog
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class HubCategoryClickListener(
    val categories: List<Category>?,
    val model: EventStreamProvider,
    val filter: NewspaperFilter) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null category list makes the click do nothing: no dialog is posted and the stream is
        // not reset.
        if (categories != null) {
            model.events().setValue(HubCategoryDialog(filter, categories.map { HubItem.Category(it) }, v))
            model.events().setValue(null)
        }
    }

}
