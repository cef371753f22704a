/*
 * Observer that, on a successful resource, fills the calendar with issue dates plus the view
 * model's current issue date, then refreshes it; other resource states are ignored.
 */
package app.calendar

import app.ui4.Resource
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.view.CalendarView

internal class IssueCalendarUpdater(
    private val calendarView: CalendarView,
    private val presenter: NewspaperItemViewModel
):  (Resource<*>) -> Unit {
    override fun invoke(state: Resource<*>) {
        if (state is Resource.SuccessResource<*>) {
            // Each data element must be an Issue, wrapped as IssueDateInfo.
            calendarView.setData(
                presenter.result.date.issueDate,
                (state.data as Iterable<*>).map { issue -> IssueDateInfo(issue as Issue) },
                "",
                false
            )
            calendarView.refreshCalendar()
        }
    }
}
