/*
 * Holds a newspaper filter, a list of hub categories and the anchor view for a Base popup.
 */
package catalog.filter.popup

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class HubCategoryPopup(
    val filter: NewspaperFilter,
    val categories: List<HubItem.Category>,
    val anchor: View
) : Base()
