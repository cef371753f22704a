/*
 * Handles a click on a publication list item by calling the model's bind with the item view's
 * context, the clicked view and true.
 */
package app.publications.helpers

import android.view.View
import app.library.cells.NewspaperItem2
import com.evsanor.pressreader.android.publications.view.PublicationListItemView

class PublicationListItemPrimaryClickListener(
    private val model: NewspaperItem2,
    private val itemView: PublicationListItemView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.bind(itemView.context, view, true)
    }
}
