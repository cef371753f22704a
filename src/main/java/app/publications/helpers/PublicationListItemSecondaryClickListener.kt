/*
 * Works like the primary click listener except that bind receives false, so both click paths share
 * one bind method and differ only in that flag.
 */
package app.publications.helpers

import android.view.View
import app.library.cells.NewspaperItem2
import com.evsanor.pressreader.android.publications.view.PublicationListItemView

class PublicationListItemSecondaryClickListener(
    private val model: NewspaperItem2,
    private val itemView: PublicationListItemView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        model.bind(itemView.context, view, false)
    }
}
