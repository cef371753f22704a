package app.hub

import android.view.View
import app.catalog.Category

/**
 * Forwards a menu category click to the adapter's listener, if one is set.
 */
class CategoryClickListener(private val adapter: MenuCategoryAdapter,
                            private val category: Category) : View.OnClickListener {

    override fun onClick(v: View) {
        val listener = adapter.listener?: return
        listener.onCategoryClick(category, adapter.filter)
    }
}
