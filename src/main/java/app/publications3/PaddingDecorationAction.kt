/*
 * When invoked with a view, gives the list a fixed top padding and adds a spacing decoration that
 * lists the publications header view class as excluded.
 */
package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClassFilterDecoration
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView

class PaddingDecorationAction(
    private val recyclerView: RecyclerView,
    private val paddingTop: Int,
    private val spacing: Int
) :
    (View) -> Unit {
    override fun invoke(view: View) {
        // Only the top padding is replaced; the left, right and bottom values are read back from
        // the list so they stay as they were.
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            paddingTop,
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )

        // Each call adds another decoration instance, and RecyclerView applies every decoration it
        // holds.
        recyclerView.addItemDecoration(
            ClassFilterDecoration(spacing).apply {
                excludedClasses = arrayListOf<Class<*>>(PublicationsHeaderView::class.java)
            }
        )
    }
}
