package app.config2

import app.issue.IssueNavigator
import wt.y_2
import zt.e_2
import zt.i_2

/**
 * Wraps one lambda so it can serve as both e_2 and i_2, with caseId choosing the cast in apply.
 */
class FunctionWrapper<T>(private val transform: (T?) -> Any?,
                         private val caseId : Int) : e_2<T>, i_2<T, Any?> {

    /**
     * Runs the transform for its side effects and discards the result.
     */
    override fun accept(t: T?) {
        transform(t)
    }

    /**
     * A result of the wrong type for the chosen case fails the cast with a ClassCastException.
     */
    override fun apply(t: T?): Any? {
        return when(caseId){
            // Case 0 expects y_2 and every other caseId expects IssueNavigator, so an unknown id
            // is treated as IssueNavigator.
            0 -> transform(t) as y_2?
            else -> transform(t) as IssueNavigator?
        }
    }
}
