/*
 * When issue date info arrives, the callback ignores the value, even if it is null, and refreshes
 * three parts of the fragment's view. It redraws the calendar, rebinds the order thumbnail to a
 * fresh item view model built for the fragment's subscription, and resets the issue date text.
 */
package app.mylibrary

import android.widget.TextView
import app.calendar.NewspaperItemViewModel
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import com.evsanor.pressreader.android.view.CalendarView

class IssueDateUpdateCallback
(private val fragment: OemOrderFragment, private val issueInfoSource: NewspaperItemViewModel) : (IssueDateInfo?) -> Unit {
    public override fun invoke(t: IssueDateInfo?) {
        // Each view lookup goes through fragment.view, so when the view is gone these steps do
        // nothing.
        fragment.view?.findViewById<CalendarView>(R.id.calendar_view)?.refreshCalendar()
        // The item model is created even when the view is null, because it is built before the
        // null check.
        val selectedItem = issueInfoSource.createItemViewModel(fragment.subscription)
        val view = fragment.view
        if (view != null) {
            view.findViewById<OrderThumbnailView>(R.id.thumbnailView)?.bind(selectedItem)
        }
        fragment.view?.findViewById<TextView>(R.id.issue_date)?.text = issueInfoSource.formatIssueDate()
    }
}
