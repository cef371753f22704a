/*
 * ViewSwitcher that gives window insets to each of its children, the hidden one included, and
 * returns them unchanged.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.ViewSwitcher
import androidx.core.view.children

open class InsetsDispatchingViewSwitcher : ViewSwitcher {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The super dispatch is skipped, so every child gets identical insets whatever a sibling
     * consumes, and final stops subclasses from changing this.
     */
    final override fun dispatchApplyWindowInsets(insets: WindowInsets?): WindowInsets? {
        children.forEach { it.dispatchApplyWindowInsets(insets) }
        return insets
    }
}
