/*
 * Shrinks the toolbar title and slides it sideways as the app bar collapses, using the fragment's
 * titleOffsetX, titleSmallFont and titleLargeFont.
 */
package app.mylibrary

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.gazette.android.R
import kotlin.math.abs

class ToolbarOffsetListener(private val controller: MyLibraryFragment2) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        controller.apply {
            val total = appBarLayout.totalScrollRange
            // rat is the collapsed fraction, from 0 when expanded to 1 when fully collapsed. A
            // scroll range of zero counts as expanded, which avoids dividing by zero.
            val rat = if (total == 0) 0.0f else abs(offset.toFloat() / total)

            val title = appBarLayout.findViewById<TextView>(R.id.toolbar_title)
            // A title that is not visible is left unchanged.
            if (title.visibility == View.VISIBLE) {
                title.translationX = titleOffsetX * rat
                // For example, with a small font of 40, a large font of 60 and rat 0.5, the size
                // is 50 pixels; fully collapsed gives the small size.
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSmallFont + (titleLargeFont - titleSmallFont) * (1 - rat))
            }
        }
    }
}
