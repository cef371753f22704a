/*
 * Keeps the regions info and the anchor view for a Base popup, but does not keep the filter as a
 * property.
 */
package catalog.filter.popup

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo

class RegionPopup(
    filter: NewspaperFilter,
    val regionsInfo: RegionsInfo,
    val anchor: View
) : Base()
