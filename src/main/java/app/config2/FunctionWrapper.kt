package app.config2

import app.issue.IssueNavigator
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Wraps one lambda so it can serve as both Consumer and Function, with caseId choosing the cast in apply.
 */
class FunctionWrapper<T>(private val transform: (T?) -> Any?,
                         private val caseId : Int) : Consumer<T>, Function<T, Any?> {

    /**
     * Runs the transform for its side effects and discards the result.
     */
    override fun accept(t: T?) {
        transform(t)
    }

    /**
     * A result of the wrong type for the chosen case fails the cast with a ClassCastException.
     */
    override fun apply(t: T & Any): Any? {
        return when(caseId){
            // Case 0 expects SingleSource and every other caseId expects IssueNavigator, so an unknown id
            // is treated as IssueNavigator.
            0 -> transform(t) as SingleSource<*>?
            else -> transform(t) as IssueNavigator?
        }
    }
}
