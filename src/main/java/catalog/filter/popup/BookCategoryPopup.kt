/*
 * Holds a newspaper filter, the book categories to offer and an anchor view for a Base popup.
 */
package catalog.filter.popup

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory

class BookCategoryPopup(
    val filter: NewspaperFilter,
    val categories: List<BookCategory>,
    val anchor: View
) : Base()
