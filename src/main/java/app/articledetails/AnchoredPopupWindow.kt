/*
 * Positions a PopupFragment's popup window next to an anchor view on tablets, and at the root
 * view's top-left corner otherwise. Only the controller's popupWindow is shown, placed from the
 * anchor's visible rectangle and the display height.
 */
package app.articledetails

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.reader.ViewGeometry

class AnchoredPopupWindow(val controller: PopupFragment, context: Context) : PopupWindow(context) {

    override fun showAsDropDown(anchor: View?) {
        // Falls back to the controller's own view; when both are null, nothing is shown.
        val view = anchor ?: controller.view ?: return
        var offsetHorizontal = 0
        var offsetVertical = 0

        if (controller.isTabletLayout()) {
            controller.popupWindow?.run {
                val rootView = view.rootView
                val rcv = Rect()

                view.getGlobalVisibleRect(rcv)

                val displayHeight = ViewGeometry.getDisplaySize().second

                // Shifts the popup up when it would run below the display: top 900, height 400 and
                // display 1200 give offsetVertical -100, so the popup appears at y 800.
                if ((rcv.top + height) > displayHeight)
                    offsetVertical = -(rcv.top + height - displayHeight)

                // Aligns the popup's right edge with the anchor's right edge unless the left edge
                // would go off screen: width 300, anchor 100 and left 150 give -200 + 150 < 0, so
                // x stays 150.
                offsetHorizontal = (-width + view.width).let { if (rcv.left + it < 0) 0 else it }
                offsetHorizontal += rcv.left

                showAtLocation(rootView, Gravity.NO_GRAVITY, offsetHorizontal, rcv.top + offsetVertical)
            }
        }
        else {
            controller.popupWindow?.showAtLocation(view.rootView, Gravity.NO_GRAVITY, offsetHorizontal, offsetVertical)
        }
    }
}
