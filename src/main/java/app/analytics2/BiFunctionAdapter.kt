/*
 * Wraps one two-argument function as both an RxJava BiConsumer and a BiFunction. apply casts the
 * function's result to UserTrialEligibility, so any other result throws ClassCastException.
 */
package app.analytics2

import app.trial.UserTrialEligibility
import io.reactivex.functions.BiFunction
import io.reactivex.functions.BiConsumer

internal class BiFunctionAdapter(private val callback: Function2<Any?, Any?, Any?>) :
    BiConsumer<Any?, Any?>, BiFunction<Any?, Any?, UserTrialEligibility> {
    override fun apply(t1: Any, t2: Any): UserTrialEligibility {
        return callback.invoke(t1, t2) as UserTrialEligibility
    }

    override fun accept(t1: Any?, t2: Any?) {
        callback.invoke(t1, t2)
    }
}
