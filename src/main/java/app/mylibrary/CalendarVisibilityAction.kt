package app.mylibrary

import android.view.View
import com.evsanor.pressreader.android.view.CalendarView
import app.calendar.NewspaperItemViewModel

/**
 * Shows or hides the calendar; when it becomes visible, the view model starts feeding it.
 */
class CalendarVisibilityAction(
    private val viewModel: NewspaperItemViewModel,
    private val calendarView: CalendarView
) : Function1<Boolean, Unit> {

    /**
     * The archive download is started before the calendar is shown, so it has data to display;
     * hiding only changes visibility.
     */
    override fun invoke(visible: Boolean) {
        if (visible) {
            viewModel.startArchiveDownload(calendarView)
        }
        calendarView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
