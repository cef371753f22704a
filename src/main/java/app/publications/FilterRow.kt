/*
 * Lays out one FilterButton per FilterState in a FilterItem as a lazily composed, horizontally
 * scrolling row, and hands the tapped state to onFilterClicked.
 */
package app.publications

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.filters.FilterItem
import app.filters.FilterState

@Composable
fun FilterRow(
  filterItem: FilterItem,
  onFilterClicked: (FilterState) -> Unit,
  modifier: Modifier = Modifier,
) {
  // The 16 dp content padding insets the first and last buttons but still lets buttons scroll
  // through it, and buttons sit 8 dp apart.
  LazyRow(
    modifier = modifier.fillMaxWidth(),
    contentPadding = PaddingValues(horizontal = 16.dp),
    horizontalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    // No key is given, so items are tracked by position.
    items(items = filterItem.items) { filterState ->
      FilterButton(
        filterState = filterState,
        onClick = { onFilterClicked(filterState) },
      )
    }
  }
}
