/*
 * Click handler for a year cell that stores its index as the current year. It then redraws the
 * given table in the view type returned by previousViewType.
 */
package app.reader

import android.view.View
import android.widget.TableLayout
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.ViewType

internal class CalendarYearClickListener(
    private val calendarView: CalendarView,
    private val index: Int,
    private val table: TableLayout,
    private val viewType: ViewType
) : View.OnClickListener {
    override fun onClick(v: View) {
        calendarView.state.currentYear = index
        calendarView.populateTable(table, viewType.previousViewType)
    }
}
