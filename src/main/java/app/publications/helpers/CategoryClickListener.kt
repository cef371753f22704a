/*
 * On a click, wraps each Category in HubItem.Category and posts a hub category popup event with
 * the filter and the clicked view. It then resets the event stream to null.
 */
package app.publications.helpers

import android.view.View
import app.publications4.EventStreamProvider
import catalog.filter.popup.HubCategoryPopup
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.catalog.Category

class CategoryClickListener(
    val model: EventStreamProvider,
    val filter: NewspaperFilter,
    val categories: List<Category>) : View.OnClickListener {

    override fun onClick(v: View) {
        // The popup gets its own mapped list, one HubItem per category, in the same order as the
        // given categories.
        model.events().setValue(HubCategoryPopup(filter, categories.map { HubItem.Category(it) }, v))
        model.events().setValue(null)
    }

}
