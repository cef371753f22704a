/*
 * One click listener whose behaviour is chosen by token. Token 0 rebinds a NewspaperItem2 to the
 * clicked view, and any other token forwards a category click from a HubCategoryAdapter. target
 * and view are untyped and cast on click, so they must match the token or a ClassCastException
 * follows.
 */
package app.hub2

import android.view.View
import app.hub.HubCategoryAdapter
import app.library.cells.NewspaperItem2
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.publications.model.HubItem

class HubClickListener(private val target: Any, private val view: Any, val token: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(token) {
            0 -> {
                val item = target as NewspaperItem2
                val view = view as OrderThumbnailView
                // The clicked view is assumed non-null here.
                item.bind(v!!.context, v, true)
            }
            else -> {
                val adapter = target as HubCategoryAdapter
                val info = view as HubItem.Category
                // If the adapter has no listener, the click is dropped silently.
                val clickTarget = adapter.listener ?: return
                clickTarget.onCategoryClick(info.category,
                        adapter.filter)
            }
        }
    }
}
