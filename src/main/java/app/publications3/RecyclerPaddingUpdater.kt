/*
 * Sets the bottom padding of the publications_sections list from the new keyboard height times
 * DisplayUtils.scale, keeping the other three sides.
 */
package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import display.DisplayUtils
import com.evsanor.gazette.android.R

class RecyclerPaddingUpdater(private val rootView: View) : (Int, Int) -> Unit {
    override fun invoke(oldKeyboardHeight: Int, newKeyboardHeight: Int) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.publications_sections)
        // A height of 300 at scale 1.5 gives 450, and toInt truncates any fraction.
        recyclerView.setPadding(
            recyclerView.paddingStart,
            recyclerView.paddingTop,
            recyclerView.paddingEnd,
            (newKeyboardHeight * DisplayUtils.scale).toInt(),
        )
    }
}
