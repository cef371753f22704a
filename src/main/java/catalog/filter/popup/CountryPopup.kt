/*
 * Holds a newspaper filter, a country list and an anchor view for a Base popup.
 */
package catalog.filter.popup

import android.view.View
import app.catalog.Country
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CountryPopup(
    val filter: NewspaperFilter,
    val countries: List<Country>,
    val anchor: View
) : Base()
