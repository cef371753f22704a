/*
 * Base for binding onboarding publication cells. Selection state comes from the optional callback,
 * which also serves as the bitmap requester, and each selector holds its own BitmapLoader.
 */
package app.onboarding2

import com.evsanor.pressreader.android.onboarding.PublicationCell
import app.ui4.IssueSummary

open class CellSelector {
    interface SelectionCallback : BitmapLoader.BitmapRequester {
        fun isSelected(publication: IssueSummary): Boolean
        fun onPublicationSelected(publication: IssueSummary)
    }

    var selectionCallback: SelectionCallback? = null

    var loader: BitmapLoader = BitmapLoader()

    fun selectCell(cell: PublicationCell, publication: IssueSummary) {
        // With no callback set, the cell shows as unselected.
        cell.isSelected = selectionCallback?.isSelected(publication) ?: false
    }

    open fun bindCell(cell: PublicationCell, publication: IssueSummary) {
        throw NullPointerException()
    }
}
