/*
 * Click handler for a month cell that stores its index as the calendar's current month. It then
 * redraws the given table in the view type returned by previousViewType.
 */
package app.reader

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.ViewType

internal class CalendarCellClickListener(
    private val calendarView: CalendarView,
    private val index: Int,
    private val table: TableLayout,
    private val viewType: ViewType
) : View.OnClickListener {
    override fun onClick(v: View) {
        calendarView.state.currentMonth = index
        calendarView.populateTable(table, viewType.previousViewType)
    }
}
