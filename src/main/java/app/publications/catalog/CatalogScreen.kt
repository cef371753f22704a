/*
 * Draws the publications catalog from the view model's item list. While the list is empty it calls
 * publicationList with a count that depends on the device type. Otherwise it builds a lazy column
 * in which category entries select their category when tapped and publication entries are drawn by
 * filterRow.
 */
package app.publications.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.evsanor.gazette.android.R
import app.publications.filterRow
import app.publications.publicationList
import display.DisplayUtils
import jg.CategoryItem
import jg.PublicationItem
import kotlin.Unit

@Composable
fun renderCatalog(viewModel: PublicationsCatalogViewModel) {

    // collectAsState starts from an empty list, so the first frames take the empty branch until
    // the source emits a value.
    val items by viewModel.items.collectAsState(initial = emptyList())

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {

        Spacer(modifier = Modifier.height(48.dp))

        if (items.isEmpty()) {

            // For example, a tablet passes 5 to publicationList and any other device passes 3.
            val count = if (DisplayUtils.isTablet()) 5 else 3
            publicationList(count)

        } else {

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.publications_section_spacing))
            ) {

                // Items that are neither CategoryItem nor PublicationItem produce nothing.
                // Publication rows get an empty lambda, so this screen attaches no action to them.
                items(items) { item ->
                    when (item) {
                        is CategoryItem -> Text(
                            text = item.category.toString(),
                            modifier = Modifier.clickable { viewModel.selectCategory(item.category) }
                        )
                        is PublicationItem -> filterRow(item, {})
                        else -> Unit
                    }
                }
            }
        }
    }
}
