/*
 * Animates newly inserted search results in. On each inserted range, a one-shot pre-draw listener
 * waits until the new children are laid out. It then groups the attached ones into rows by their
 * top edge and plays a staggered scale-and-fade entrance, with later rows and columns starting
 * later. Inserted items that are not attached at that moment appear without animation.
 */
package app.publications.helpers

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.anim.ScaleFadeStaggerAnimator
import app.anim.StaggerAnimationTarget
import app.anim.StaggerAnimator
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import kotlin.math.max
import kotlin.math.min

class SearchArticlesLayoutListener(
    private val recycler: RecyclerView,
    private val resultsView: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {

    /**
     * Each insertion adds its own listener, so several insertions before one draw each animate
     * their own range.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        recycler.viewTreeObserver?.addOnPreDrawListener(
            StaggerPreDrawListener(recycler, resultsView, positionStart, itemCount)
        )
    }

    private class StaggerPreDrawListener(
        private val recycler: RecyclerView,
        private val resultsView: SearchResultsArticlesView,
        private val positionStart: Int,
        private val itemCount: Int
    ) : ViewTreeObserver.OnPreDrawListener {
        // The observer this is added to: a recycler detached since answers another one. A detached
        // recycler's own observer dies merged into the window's on attach; the recycler answers that.
        private val observer = recycler.viewTreeObserver

        /**
         * Removes itself so it runs once per insertion. Returning false cancels this draw pass, so
         * the frame is redrawn with the views in their scaled-down start state.
         */
        override fun onPreDraw(): Boolean {
            if (observer.isAlive) observer.removeOnPreDrawListener(this)
            recycler.viewTreeObserver.removeOnPreDrawListener(this)
            if (recycler.visibility == View.VISIBLE) {
                if (recycler.childCount != 0) {
                    val animatorSet = AnimatorSet()
                    // Collect the inserted children that are currently laid out
                    val firstIndex = positionStart - recycler.getChildAdapterPosition(recycler.getChildAt(0))
                    val count = max(min(recycler.childCount, itemCount + firstIndex) - firstIndex, 0)
                    val children = List(count) { recycler.getChildAt(firstIndex + it) }
                    // Group the children into rows by their top position
                    val rows = children.asSequence()
                        .filterNotNull()
                        .groupBy { it.top }
                        .values
                        .map { it.toTypedArray() }
                        .toTypedArray()

                    val staggerAnimator: StaggerAnimator = ScaleFadeStaggerAnimator()
                    staggerAnimator.views = rows
                    staggerAnimator.duration = 150L
                    val timings = Array(rows.size) { FloatArray(rows[it].size) }
                    staggerAnimator.timings = timings
                    val itemDelay = staggerAnimator.itemDelay
                    val itemExtraDelay = staggerAnimator.itemExtraDelay
                    val rowDelay = staggerAnimator.rowDelay
                    val rowExtraDelay = staggerAnimator.rowExtraDelay
                    // Start offset of each view, relative to the duration, grows by row and by position in the row
                    if (rows.isNotEmpty()) {
                        var maxTiming = 0f
                        for (row in timings.indices) {
                            val rowTimings = timings[row]
                            for (column in rowTimings.indices) {
                                // Timings are fractions of the duration. With itemDelay 0.1,
                                // itemExtraDelay 0.05, rowDelay 0.2 and rowExtraDelay 0.1, row 2,
                                // column 3 gets rowOffset 1*0.1+2*0.2 = 0.5 and timing
                                // 2*0.05+3*0.1+0.5 = 0.9, so it starts 135 ms in.
                                val rowOffset = max(0, row - 1) * rowExtraDelay + row * rowDelay
                                val timing = max(0, column - 1) * itemExtraDelay + column * itemDelay + rowOffset
                                maxTiming = max(maxTiming, timing)
                                rowTimings[column] = timing
                            }
                        }
                    }

                    val staggerSet = AnimatorSet()
                    staggerAnimator.views.forEachIndexed { row, rowViews ->
                        rowViews.forEachIndexed { column, view ->
                            val delay = staggerAnimator.timings[row][column] * staggerAnimator.duration
                            // Sets the start state before the first frame, pivoting at the
                            // top-left corner so the view grows from 60% while fading in.
                            view.scaleX = 0.6f
                            view.scaleY = 0.6f
                            view.alpha = 0f
                            view.pivotX = 0f
                            view.pivotY = 0f
                            val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.6f, 1f)
                            val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.6f, 1f)
                            val alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f)
                            val itemSet = AnimatorSet()
                            itemSet.play(scaleXAnimator)
                            itemSet.play(scaleYAnimator)
                            itemSet.play(alphaAnimator)
                            itemSet.startDelay = delay.toLong()
                            itemSet.setDuration(staggerAnimator.duration)
                            // StaggerAnimationTarget views receive their item set before it is
                            // started.
                            if (view is StaggerAnimationTarget) {
                                view.onAnimatorCreated(itemSet)
                            }
                            staggerSet.play(itemSet)
                        }
                    }
                    animatorSet.play(staggerSet)
                    animatorSet.start()
                }
            }
            return false
        }
    }
}
