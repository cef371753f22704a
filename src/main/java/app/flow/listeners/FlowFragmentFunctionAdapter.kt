/*
 * Lets one host act as a menu callback, an RxJava BiFunction and a Predicate. Each method casts
 * the host to the type it needs.
 */
package app.flow.listeners

import io.reactivex.functions.BiFunction
import io.reactivex.functions.Predicate
import app.menu.PopupMenuItem
import com.evsanor.pressreader.android.flow.base.FlowFragment

class FlowFragmentFunctionAdapter(val host: Any?) : PopupMenuItem.IndexListener, BiFunction, Predicate {

    /**
     * The selected index is ignored, and the result of findTopFlowFragment is not used before the
     * dialog is dismissed.
     */
    override fun onSelected(i: Int) {
        (host as FlowFragment).findTopFlowFragment()
        host.currentDialog().dismiss()
    }

    override fun apply(a: Any?, a2: Any?): Any? {
        // The function must return a Pair or null, or the cast throws.
        return (host as Function2<Any?, Any?, *>).invoke(a, a2) as Pair<*, *>?
    }

    override fun test(a: Any?): Boolean {
        return (host as Function1<Any?, Boolean>).invoke(a)
    }
}
