/*
 * Holds one newspaper search outcome: the filter applied, the hub items found, and lists of
 * countries, categories and languages. Regions, custom categories, book categories and the
 * configuration item are optional and default to null. offset defaults to 0, and hideFilters
 * defaults to false.
 */
package app.publications4

import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.settings.DalraVanConfigurationItem
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.RegionsInfo

data class SearchResult(
    val filter: NewspaperFilter,
    val newspapers: List<HubItemView<*>>,
    val countries: List<Country>,
    val categories: List<Category>,
    val languages: List<Language>,
    val regions: RegionsInfo? = null,
    val customCategories: List<Category>? = null,
    val bookCategories: List<BookCategory>? = null,
    val offset: Int = 0,
    val hideFilters: Boolean = false,
    val dalraVanConfiguration: DalraVanConfigurationItem? = null
)
