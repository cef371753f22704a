/*
 * Switches the calendar to the view type after the given one. It shows the loading state, then
 * redraws the table the holder's switcher is showing.
 */
package app.reader

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.CalendarLayout
import com.evsanor.pressreader.android.view.CalendarView.ViewType

internal class CalendarViewTypeClickListener(
    private val viewType: ViewType,
    private val calendarView: CalendarView,
    private val holder: CalendarLayout
) : View.OnClickListener {
    override fun onClick(v: View) {
        // For DAY, the picker year starts from the current year; for YEAR, the picked year becomes
        // the current year.
        if (viewType === ViewType.DAY) {
            calendarView.state.pickerYear = calendarView.state.currentYear
        }
        if (viewType === ViewType.YEAR) {
            calendarView.state.currentYear = calendarView.state.pickerYear
        }
        calendarView.showLoadingState()
        // The cast requires the switcher's current child to be a TableLayout and throws otherwise.
        val currentView = holder.switcher.currentView as TableLayout
        calendarView.populateTable(currentView, viewType.nextViewType)
    }
}
