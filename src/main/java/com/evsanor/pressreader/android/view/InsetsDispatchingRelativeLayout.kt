/*
 * RelativeLayout that passes the same window insets to every child and returns them unconsumed.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.core.view.children

class InsetsDispatchingRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * RelativeLayout's own dispatch is skipped, so one child consuming the insets does not hide
     * them from later siblings.
     */
    override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        children.forEach { it.dispatchApplyWindowInsets(insets) }
        return insets
    }
}
