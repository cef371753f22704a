/*
 * Handles two unrelated clicks, with mode deciding how target is cast, so the target's type must
 * match the mode or the click throws ClassCastException. Mode 0 turns a FlowFragment's menu
 * entries into a themed popup anchored to its menu button and keeps the popup in the fragment's
 * mActionWindow. Any other mode moves the day selection in a CalendarView. The calendar's
 * titleView carries the selected day from one click to the next, and every day view's tag must
 * hold a Date.
 */
package app.flow.listeners

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import display.DisplayUtils
import app.menu.MenuAdapter
import app.menu.MenuItem2
import app.reader.ThemedPopupMenu
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.view.CalendarView
import java.util.Date

// mode 0: shows the FlowFragment popup menu, otherwise handles a day click in a CalendarView
class CalendarOrPopupClickListener(val target: Any?, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val flowFragment = target as FlowFragment
                val popup = ThemedPopupMenu.createThemed(flowFragment.requireContext())
                // Each entry copies icon, title, tag and enabled state. Its index callback calls
                // the entry's own click listener with a null view, and an entry with no listener
                // gets no index callback.
                val items = flowFragment.getMenuItems().map { item ->
                    MenuItem2(item.iconRes, item.title, null).apply {
                        tag = item.tag
                        enabled = item.isEnabled
                        indexListener = item.listener?.let { l -> MenuItem2.IndexListener { l.onClick(null) } }
                    }
                }
                val adapter = MenuAdapter(flowFragment.context, items)
                // Width is 240 dp turned into pixels, e.g. density 2.0 gives 480 px.
                popup.setWidth((240 * DisplayUtils.density).toInt())
                popup.verticalOffset = 5
                popup.setAdapter(adapter)
                popup.anchorView = flowFragment.menuNav
                popup.show()
                // Storing the popup on the fragment lets the fragment reach the open window after
                // this listener returns.
                flowFragment.mActionWindow = popup
            }

            else -> {
                val calendarView = target as CalendarView
                val textView = view as TextView
                // restore the look of the previously selected day
                calendarView.titleView?.run {
                    isSelected = false
                    // A previously selected day that is today goes back to the current-day style,
                    // and any other day goes back to the enabled style.
                    if (DateUtils.isToday((tag as Date).time)) {
                        setTextAppearance(R.style.CalendarTD_Current)
                    } else {
                        setTextAppearance(R.style.CalendarTD_Enabled)
                    }
                }
                // The clicked view becomes the selection that the next click will unselect.
                calendarView.titleView = textView
                textView.isSelected = true
                textView.setTextAppearance(R.style.CalendarTD_Enabled)
                // Only an inline calendar shows the chosen date as formatted text.
                if (calendarView.inline) {
                    calendarView.calendarTextView?.text = calendarView.dateFormat.format(textView.tag as Date)
                }
                if (calendarView.popupWindow?.isShowing == true) {
                    calendarView.popupWindow?.dismiss()
                }
                // The listener is told last, after the new selection, the text and the popup
                // dismissal are in place.
                calendarView.listener?.onDateSelected(textView.tag as Date)
            }
        }
    }
}
