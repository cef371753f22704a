/*
 * Observer that shows an error event on the fragment's activity only when the event carries error
 * details; events without details are ignored.
 */
package app.dialogs

import app.ui4.ErrorEvent
import app.ui4.show2
import kotlin.jvm.functions.Function1

class ResultLambda : Function1<ErrorEvent, Unit> {
    private var fragment: AutoDeliveryFragment? = null
    constructor(fragment: AutoDeliveryFragment) {
        this.fragment = fragment
    }

    override fun invoke(result: ErrorEvent) {
        if (result.errorDetails() != null) {
            result.show2(fragment?.activity)
        }
    }
}
