/*
 * On a click, passes its fixed filter to the toolbar's listener; nothing happens while the toolbar
 * has no listener.
 */
package app.publications.helpers

import android.view.View
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar

class FilterClickListener(val toolbar: PublicationsToolbar,
                          val filter: NewspaperFilter) : View.OnClickListener {
    override fun onClick(v: View) {
        toolbar.listener?.onFilterChosen(filter)
    }
}
