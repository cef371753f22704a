package com.evsanor.pressreader.android.reading.nativeflow.views.adapters.articlelayouts

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import kotlin.math.max

class HomeFlowArticleConstraintLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Measures twice: first with wrapped children to learn the tallest top-to-bottom chain, then
     * with that height forced exactly.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // Set all children except guidelines to wrap content as to get height requirements for each direct vertical "ladder" line.
        (0 until childCount)
                .asSequence()
                .map(::getChildAt)
                .forEach { child ->
                    if (child !is Guideline) {
                        // Layout params are mutated in place and restored to 0 below, so heights
                        // set in XML are overwritten on every measure.
                        child.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)


        // Find the maximum height from direct vertical "ladder" lines
        var maxHeight = 0
        (0 until childCount)
                .asSequence()
                .map(::getChildAt)
                .forEach {
                    if (it !is Guideline) {
                        var view = it
                        var height = it.measuredHeight

                        // Follows the chain through bottomToTop, adding each linked view's
                        // height, e.g. 120 + 80 + 40 = 240; it stops on UNSET or an id not among
                        // the children.
                        while (true) {
                            val params = view.layoutParams as ConstraintLayout.LayoutParams
                            if (params.bottomToTop == ConstraintLayout.LayoutParams.UNSET) {
                                break
                            }
                            val nextView = (0 until childCount)
                                    .asSequence()
                                    .map(::getChildAt)
                                    .find {
                                        it.id == params.bottomToTop
                                    }
                                    ?.also {
                                        view = it
                                    } ?: break

                            // Adding child view height to the total
                            height += view.measuredHeight
                        }

                        // Determine max height across all the linear constraints
                        maxHeight = max(maxHeight, height)
                    }
                }


        // Set children heights back to 0 (match constraint)
        (0 until childCount)
                .asSequence()
                .map(::getChildAt)
                .forEach { child ->
                    if (child !is Guideline) {
                        // 0 is MATCH_CONSTRAINT, letting children stretch within the exact height
                        // of the second pass.
                        child.layoutParams.height = 0
                    }
                }

        // Call measure for the second time
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }
}
