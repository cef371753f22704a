/*
 * Keeps a newspaper filter for a Base popup; anchor is not stored.
 */
package catalog.filter.popup

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterPopup2(
    val filter: NewspaperFilter,
    anchor: View
) : Base()
