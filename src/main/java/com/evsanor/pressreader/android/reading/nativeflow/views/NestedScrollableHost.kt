package com.evsanor.pressreader.android.reading.nativeflow.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

/**
 * Hosts a single scrollable child inside a ViewPager2 and decides per gesture whether the pager
 * may take over the touch stream.
 */
class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    @JvmField
    var touchSlop = 0
    @JvmField
    var startX = 0f
    @JvmField
    var startY = 0f
    private val parentViewPager: ViewPager2?
        get() {
            var v = parent as? View
            // Walks up past intermediate views until the nearest ViewPager2 ancestor; null if
            // there is none.
            while (v != null && v !is ViewPager2) {
                v = v.getParent() as? View
            }
            return v as? ViewPager2
        }
    private val child: View? get() = if (getChildCount() > 0) getChildAt(0) else null

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    // Return true if the child can scroll.
    // - orientation: orientation of the 'parent' ViewPager2
    // - delta: non-zero touch delta; the child is asked about scrolling against its sign
    fun canScroll(orientation: Int, delta: Float): Boolean {
        // A finger moving right (positive delta) scrolls content toward the start, so the child is
        // asked about direction -1.
        val sign = -sign(delta).toInt()
        return when (orientation) {
            // Scrolling left/right in LTR, right/left in RTL
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(sign) ?: false
            // Scrolling up/down
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(sign) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Outside a ViewPager2 this behaves as a plain FrameLayout.
        val parentViewPager = parentViewPager ?: return super.onInterceptTouchEvent(e)

        val orientation = parentViewPager.orientation

        // Early return if child can't scroll in the same direction as parent
        if (!canScroll(orientation, -1f) && !canScroll(orientation, 1f)) {
            // A child that cannot scroll along the pager's axis at all never blocks the pager, so
            // no tracking is done.
            return super.onInterceptTouchEvent(e)
        }

        if (e.action == MotionEvent.ACTION_DOWN) {
            // save the current touch event coordinate in member variables
            startX = e.x
            startY = e.y
            // disallow parents to intercept touch events
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (e.action == MotionEvent.ACTION_MOVE) {
            // differences in x and y between the down event and the current move event
            val dx = e.x - startX
            val dy = e.y - startY
            val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

            // movement along the pager's axis is weighted by half
            val scaledDx = dx * if (isVpHorizontal) .5f else 1f
            val scaledDy = dy * if (isVpHorizontal) 1f else .5f

            // Nothing is decided until the scaled movement passes the system touch slop, so the
            // DOWN-time disallow stays in force for small jitters.
            if (abs(scaledDx) > touchSlop || abs(scaledDy) > touchSlop) {
                // True when the dominant scaled movement is across the pager's axis.
                if (isVpHorizontal == abs(scaledDy) > abs(scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canScroll(orientation, if (isVpHorizontal) dx else dy)) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }

        return super.onInterceptTouchEvent(e)
    }
}
