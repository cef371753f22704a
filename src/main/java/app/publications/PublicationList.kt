/*
 * One count drives both loops, so count 3 gives 3 sections and 9 cells, and count 0 leaves the
 * Column empty.
 */
package app.publications

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.evsanor.gazette.android.R

// Shows [count] rows, each a title bar above a row of [count] publication cells.
@Composable
fun PublicationList(
  count: Int,
  modifier: Modifier = Modifier,
) {
  Column(modifier = modifier.fillMaxSize()) {
    repeat(count) {
      // The 8 dp start padding lines the title bar up with the first cell, which follows the Row's
      // leading 8 dp spacer.
      CardBackground(
        modifier = Modifier
          .padding(start = 8.dp)
          .width(dimensionResource(id = R.dimen.publications_publication_cell_width)),
      )

      Spacer(modifier = Modifier.height(8.dp))

      Row(Modifier.fillMaxWidth()) {
        // A leading spacer plus one trailing spacer per cell puts 8 dp before every cell and after
        // the last one.
        Spacer(modifier = Modifier.width(8.dp))
        repeat(count) {
          PublicationCell()
          Spacer(modifier = Modifier.width(8.dp))
        }
      }
    }
  }
}
