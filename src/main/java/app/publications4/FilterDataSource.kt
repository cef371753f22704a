/*
 * Supplies the filter options together with an event stream, grouping categories, countries,
 * languages, optional regions and optional top-level filters into one value.
 */
package app.publications4

import androidx.lifecycle.MutableLiveData
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.ui.FilterItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo

interface FilterDataSource: EventStreamProvider {

    data class FilterData(
        val categories: List<Category>,
        val countries: List<Country>,
        val languages: List<Language>,
        val regions: RegionsInfo?,
        val topLevelFilters: List<FilterItem>?
    )

    /**
     * MutableLiveData lets holders both observe this value and post new filter data.
     */
    val filterData: MutableLiveData<FilterData>

}
