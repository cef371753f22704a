/*
 * Builds one publication cell whose width and height come from dimension resources: a rounded
 * block on top, an 8 dp gap, then a CardBackground bar. The Column's full height and the block's
 * height are separate resources, so the block, the gap and the 20 dp bar all share the full
 * height.
 */
package app.publications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.modifiers.actionInfo
import com.evsanor.gazette.android.R

@Composable
fun PublicationCell(modifier: Modifier = Modifier) {
  Column(
    modifier = modifier
      .width(dimensionResource(id = R.dimen.publications_publication_cell_width))
      .height(dimensionResource(id = R.dimen.publications_publication_cell_full_height)),
  ) {
    // The block fills the cell width and uses the same corner radius resource as CardBackground,
    // so both shapes match.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .height(dimensionResource(id = R.dimen.publications_publication_cell_height))
        .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
        .actionInfo(),
    )

    Spacer(modifier = Modifier.height(8.dp))

    // CardBackground fills the Column's width, so the bar is exactly as wide as the cell.
    CardBackground()
  }
}
