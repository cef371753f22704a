/*
 * CoordinatorLayout that hands window insets to every child directly before running the normal
 * dispatch.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children

open class InsetsDispatchingCoordinatorLayout : CoordinatorLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Each child gets the original insets even if a sibling consumes them; super then dispatches
     * again, so children can receive insets twice. final stops subclasses from changing this.
     */
    final override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        children.forEach { it.dispatchApplyWindowInsets(insets) }
        return super.dispatchApplyWindowInsets(insets)
    }
}
