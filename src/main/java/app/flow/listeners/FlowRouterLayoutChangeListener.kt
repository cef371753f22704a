/*
 * Passes the router view's new size to the article preview sizer after a layout that changes the
 * width or height.
 */
package app.flow.listeners

import android.view.View
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment

class FlowRouterLayoutChangeListener(val router: FlowRouterFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // only react when the size actually changed
        if (top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight) {
            // The sizes are compared as negated spans, so a move from 0..100 to 50..150 keeps the
            // height at 100 and is skipped. Zero or negative sizes are never passed on.
            val width = right - left
            if (width > 0) {
                val height = bottom - top
                if (height > 0) {
                    router.viewModel.articlePreviewLayoutManager.initSize(router.context, width, height)
                }
            }
        }
    }
}
