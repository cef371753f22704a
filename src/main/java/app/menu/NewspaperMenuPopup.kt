/*
 * Shows a calendar in a popup that closes on outside touches. bind keeps the newspaper's catalog
 * id and passes each emitted list of issue dates to the calendar, with the constructor's date
 * marked. Picking a date asks the navigator to open that catalog's issue through the router and
 * then dismisses the popup. Dismissing drops the dates subscription.
 */
package app.menu

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import app.di2.AppComponent2
import app.issues2.IssueDatesViewModel
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.view.CalendarView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.Date

/**
 * Drop-down calendar of a newspaper's issue dates; picking a date opens that issue in the router.
 */
class NewspaperMenuPopup(context: Context, private val router: RouterFragment?, private val selected: Date?) : PopupWindow(context) {
    private val calendarView = CalendarView(context, null)
    private val disposables = CompositeDisposable()
    /**
     * This stays null until bind runs, so a date picked before then reaches the navigator with no
     * catalog id.
     */
    private var catalogId: String? = null

    init {
        calendarView.createCalendarView()
        contentView = calendarView.layoutHolder
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        calendarView.listener = object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                AppComponent2.getInstance().navigator.openIssueOnDate(router, catalogId, date)
                dismiss()
            }

            override fun isLoading(): Boolean = false
        }
        // clear rather than dispose leaves the container usable, so a later bind can subscribe
        // again after a dismissal.
        setOnDismissListener { disposables.clear() }
    }

    /** Shows the newspaper's issue dates as they load. */
    fun bind(issueDates: IssueDatesViewModel) {
        catalogId = issueDates.catalogId
        disposables.add(issueDates.issueDates.observeOn(AndroidSchedulers.mainThread()).subscribe {
            calendarView.setData(selected, it.data, null, false)
        })
    }
}
