/*
 * Sets up the favorites and autodelivery tooltips on the order screen. Each tooltip is shown only
 * when its key is in the tips list, and the autodelivery tip is positioned against the host's
 * subscribe switch.
 */
package app.order

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.appsflyer.R
import com.evsanor.gazette.android.R as AppR
import com.evsanor.pressreader.android.tooltips.ToolTipView
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import app.reader.ViewGeometry
import display.DisplayUtils
import tips.TipsBinder

class OrderTipsBinder(activity: Activity, private val host: PublicationDetailsFragment, view: View) : TipsBinder(activity, view) {

    override fun applyVisibility(view: View, tips: MutableList<String>) {
        // Takes the action bar height and subtracts 5 dp in pixels. For example, a 112 px bar at
        // density 2 gives 112 - 10 = 102 px.
        val tipTopMargin = (this.host.resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - DisplayUtils.density * 5f).toInt()
        val toolTipView = view.findViewById<ToolTipView>(AppR.id.tipsFavorites)
        val favoritesText = toolTipView.textView
        favoritesText.setText(AppR.string.tips_order_favorites_appear_first)
        // A null selected newspaper counts as not archived, so the tip can still show.
        toolTipView.setVisibility(if (tips.contains("order_favorites_invisibility") && this.host.viewModel.state2.selectedNewspaper?.isArchive != true) View.VISIBLE else View.GONE)
        toolTipView.setArrowVisibility(false, true, false, false)
        (toolTipView.arrowUp.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.RIGHT
        (toolTipView.layoutParams as RelativeLayout.LayoutParams).topMargin = tipTopMargin
        val toolTipView2 = view.findViewById<ToolTipView>(AppR.id.tipsAutodelivery)
        toolTipView2.textView.setText(AppR.string.tips_order_autodelivery_download_when_available)
        toolTipView2.setVisibility(if (tips.contains("order_autodelivery_invisibility")) View.VISIBLE else View.GONE)
        // If the switch is null, both rects stay empty, so the phone width set below comes out as
        // 0.
        val location = Rect()
        val rect = Rect()
        val switchView = this.host.subscribeSwitch
        if (switchView != null) {
            ViewGeometry.computeLocationRect(switchView, location, rect)
        }
        if (!DisplayUtils.isTablet()) {
            // The text width is 90% of the switch width; for example, 300 px gives 270 px.
            toolTipView2.textView.setWidth((0.9f * location.width()).toInt())
            toolTipView2.textView.setMaxLines(3)
        }
        // Right and BottomEnd are passed as the arrow positions.
        toolTipView2.place(ArrayList(), location, rect, arrayOf(ToolTipView.ArrowPosition.Right, ToolTipView.ArrowPosition.BottomEnd))
    }

    override fun prepare(tips: MutableList<String>) {
        // Only the autodelivery key is registered here.
        this.host.userSettings.addUnseenKeys(tips, arrayOf("order_autodelivery_invisibility"))
    }
}
