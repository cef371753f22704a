package app.menu

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import app.issues2.IssueDatesViewModel
import app.ui4.Resource
import app.ui4.isLoading
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

/**
 * A drop-down calendar of a publication's issue dates. Picking a date dismisses the popup and hands
 * the date to onDateSelected, when one is given.
 */
class NewspaperMenuPopup(
    context: Context,
    router: RouterFragment?,
    private val onDateSelected: ((Date) -> Unit)?
) : PopupWindow(context) {

    private val calendarView = CalendarView(context, null)
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var dates: Resource<List<IssueDateInfo>?>? = null

    init {
        contentView = calendarView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        calendarView.listener = object : CalendarView.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                dismiss()
                onDateSelected?.invoke(date)
            }

            override fun isLoading(): Boolean = dates?.isLoading == true
        }
        // The dates stop arriving once the popup is gone.
        setOnDismissListener { disposables.clear() }
    }

    fun bind(issueDates: IssueDatesViewModel) {
        disposables.add(
            issueDates.issueDates
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    dates = it
                    calendarView.setData(null, it.data, null, false)
                }
        )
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
