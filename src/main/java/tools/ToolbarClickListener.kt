package tools

import android.view.View
import app.menu.MenuAdapter
import app.reader.ThemedPopupMenu
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar

/**
 * Opens the list toolbar's sort and view options in a popup anchored to the tools icon; the popup
 * is kept as the toolbar's popup menu so a chosen option can dismiss it.
 */
class ToolbarClickListener(
    private val toolbar: PublicationsListToolbar,
    private val anchor: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        val popup = ThemedPopupMenu.createThemed(anchor.context)
        popup.setAdapter(MenuAdapter(anchor.context, toolbar.sortAndViewItems))
        popup.anchorView = anchor
        popup.show()
        toolbar.popupMenu = popup
    }
}
