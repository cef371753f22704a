package app.publications.helpers

import android.view.View
import app.catalog.Country
import app.publications4.EventStreamProvider
import catalog.filter.popup.CountryPopup
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

/**
 * Opens the countries popup of the toolbar's countries button.
 */
class CountryClickListener(
    val model: EventStreamProvider,
    val filter: NewspaperFilter,
    val countries: List<Country>
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Cleared right after sending, so a resubscription does not show the popup again.
        model.events().setValue(CountryPopup(filter, countries, v))
        model.events().setValue(null)
    }
}
