/*
 * A Boolean callback. On true it shows the toolbar and pushes the content down by the toolbar
 * height. On false it sets the toolbar to GONE and removes the content's top inset.
 */
package app.mylibrary

import android.view.View
import app.views.applyInset
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.mylibrary.ToolbarActionsView

class ToolbarVisibilityCallback
(private val toolbar: ToolbarActionsView, private val contentView: View) : (Boolean) -> Unit {
    public override fun invoke(t: Boolean) {
        var visibility = View.VISIBLE
        if (t) {
            // The inset is R.dimen.toolbar_height in pixels, so the content starts just below the
            // visible toolbar.
            contentView.applyInset(top = contentView.context.resources.getDimensionPixelOffset(R.dimen.toolbar_height))
        } else {
            contentView.applyInset(top = 0)
            visibility = View.GONE
        }
        toolbar.visibility = visibility
    }
}
