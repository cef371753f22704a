/*
 * Opens the calendar in a popup when built with show set to true, and does nothing when it is
 * false. It sizes the popup and moves the calendar's layout into it. On tablets it then drops the
 * popup from the calendar text view, and on other devices it centers it in the activity window.
 * The popup is then stored on the CalendarView, and a refresh is posted to run after this handler
 * returns.
 */
package app.reader

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import display.DisplayUtils
import app.navigation.AppNavigator
import androidx.core.content.ContextCompat
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.view.CalendarView

internal class CalendarPopupClickListener(
    private val show: Boolean,
    private val calendarView: CalendarView
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (show) {
            val popupWindow = ReflectivePopupWindow(calendarView.context)
            val padding = Rect()
            popupWindow.background.getPadding(padding)
            // The base width is 44dp truncated to whole pixels, times 8. At density 2.0 that is
            // 88*8=704px, widened to the text view's width plus the background's side padding when
            // that is larger.
            var width = (44 * DisplayUtils.density).toInt() * 8
            val calendarTextWidth = calendarView.calendarTextView?.width ?: 0
            val contentWidth = padding.left + padding.right + calendarTextWidth
            if (width < contentWidth) {
                width = contentWidth
            }
            val maxWidth = (DisplayUtils.getScreenWidth(calendarView.context) * 0.5).toInt()
            // The width is capped at half the screen width only on tablets.
            popupWindow.width = if (DisplayUtils.isTablet() && width > maxWidth) maxWidth else width
            popupWindow.setBackgroundDrawable(
                ContextCompat.getDrawable(calendarView.context, R.drawable.drawable_pop_up_bg)
            )
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            var contentParent: ViewGroup? = null
            // A view can have only one parent, so an existing layout is removed from its parent
            // before becoming the popup content; when there is no layout, one is created.
            if (calendarView.layoutHolder == null) {
                calendarView.createCalendarView()
            } else {
                if (calendarView.layoutHolder?.parent != null) {
                    val parent = calendarView.layoutHolder?.parent
                    if (parent is ViewGroup) {
                        contentParent = parent
                    }
                    contentParent?.removeView(calendarView.layoutHolder)
                }
            }
            popupWindow.contentView = calendarView.layoutHolder
            popupWindow.isOutsideTouchable = true
            popupWindow.isTouchable = true
            popupWindow.isFocusable = true
            // Measuring with unspecified specs gives the layout's natural height, which is used
            // below to place the popup.
            calendarView.layoutHolder?.measure(0, 0)
            val activity = AppNavigator.findActivity<android.app.Activity>(calendarView.context)
            // Without a host activity the popup is not shown, though it is still stored below.
            activity?.let {
                if (DisplayUtils.isTablet()) {
                    val anchorBounds = Rect()
                    ViewGeometry.computeLocationRect(
                        calendarView.calendarTextView,
                        anchorBounds,
                        Rect(
                            0, 0,
                            it.window.decorView.width,
                            it.window.decorView.height
                        )
                    )
                    // If the anchor's bottom edge is at least the popup's height below the window
                    // top, the popup is shifted up by its own height. Otherwise it is shifted up
                    // by the top padding plus the text view's height. Both offsets move it left by
                    // the background padding.
                    if (anchorBounds.bottom - (calendarView.layoutHolder?.measuredHeight ?: 0) >= 0) {
                        popupWindow.showAsDropDown(
                            calendarView.calendarTextView,
                            -padding.left,
                            -(calendarView.layoutHolder?.measuredHeight ?: 0)
                        )
                    } else {
                        popupWindow.showAsDropDown(
                            calendarView.calendarTextView,
                            -padding.left,
                            -(padding.top + (calendarView.calendarTextView?.measuredHeight ?: 0))
                        )
                    }
                } else {
                    popupWindow.showAtLocation(it.window.decorView, Gravity.CENTER, 0, 0)
                }
            }
            calendarView.popupWindow = popupWindow
            // Posting runs the refresh after the show calls above have returned.
            calendarView.post { calendarView.refreshCalendar() }
        }
    }
}
