/*
 * Draws one rounded bar, as wide as its parent and 20 dp tall, used both under each publication
 * cell and as each list section's title bar.
 */
package app.publications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.modifiers.actionInfo
import com.evsanor.gazette.android.R

@Composable
fun CardBackground(modifier: Modifier = Modifier) {
  // The clip comes before actionInfo, so anything actionInfo draws is cut to the rounded corners.
  Box(
    modifier = modifier
      .fillMaxWidth()
      .height(20.dp)
      .clip(RoundedCornerShape(dimensionResource(R.dimen.publication_corner_radius)))
      .actionInfo(),
  )
}
