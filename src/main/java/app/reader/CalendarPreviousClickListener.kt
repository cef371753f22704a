/*
 * Moves the calendar one step back in the given view type by calling navigate with a step of -1.
 */
package app.reader

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.CalendarView.ViewType

internal class CalendarPreviousClickListener(
    private val calendarView: CalendarView,
    private val viewType: ViewType
) : View.OnClickListener {
    override fun onClick(v: View) {
        calendarView.navigate(viewType, -1)
    }
}
