/*
 * Shows a page's label only when it adds something beyond the page counter and the neighbouring
 * page shares it.
 */
package app.pageslider.ui

import android.view.View
import android.widget.TextView
import app.article5.Page

class ItemBadgeHolder(view: View): PageViewHolder(view) {
    override fun bindPageLabel(page: Page?, textView: TextView) {
        // A page numbered 5 and named "5" gets no label, and GONE frees the space.
        if (page == null || page.number.toString() == page.pageName) { // just a counter
            textView.visibility = View.GONE
        } else {
            bindTitle(page, textView)
            // show only if the neighbouring page carries the same label
            val other = if (page.layout.isRightToLeft()) page.getNextPage() else page.getPreviousPage();
            // INVISIBLE keeps the label's space when the neighbour's name differs or there is no
            // neighbour.
            textView.visibility = if(other == null || other.pageName != page.pageName) View.INVISIBLE else View.VISIBLE
        }
    }
}
