/*
 * Holds a newspaper filter, the hub categories to choose from and an anchor view for a Base
 * dialog.
 */
package catalog.filter.popup

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem

class HubCategoryDialog(
    val filter: NewspaperFilter,
    val categories: List<HubItem.Category>,
    val anchor: View
) : Base()
