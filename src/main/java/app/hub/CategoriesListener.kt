/*
 * Passes a selected category and its optional filter to the PublicationsAdapter2 listener; with no
 * listener set, the selection is dropped.
 */
package app.hub

import app.catalog.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.CategoriesView

class CategoriesListener(private val listener: PublicationsAdapter2) :
        CategoriesView.CategoryListener {
    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        listener.listener?.onFilterClick(category, filter)
    }
}
