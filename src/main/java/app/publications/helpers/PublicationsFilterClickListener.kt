/*
 * On click, tells the filter view's listener to dismiss; if no listener is set, the click does
 * nothing.
 */
package app.publications.helpers

import android.view.View
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView

class PublicationsFilterClickListener(
    private val filterView: PublicationsFilterView,
) : View.OnClickListener {

    override fun onClick(view: View) {
        filterView.listener?.onDismiss()
    }
}
