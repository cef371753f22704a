package app.ui

import android.view.View

class AlignToAnchor : Function0<Unit> {

    private val view: View
    private val useWindowOffset: Boolean
    private val target: View

    constructor(view: View, useWindowOffset: Boolean, target: View) {
        this.view = view
        this.useWindowOffset = useWindowOffset
        this.target = target
    }

    override fun invoke() {
        val location = IntArray(2)
        // The window location is read on every call, even when useWindowOffset makes the result
        // unused.
        view.getLocationInWindow(location)

        val top = if (useWindowOffset) {
            view.y
        } else {
            location[1].toFloat()
        }

        // Centres target on view's vertical midline by subtracting half of target's height;
        // with view.height 100 and target.height 40, target.y = top + 30.
        target.y = top + (view.height / 2) - (target.height / 2)
    }

}
