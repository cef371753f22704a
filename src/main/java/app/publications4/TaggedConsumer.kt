/*
 * Adapts a Kotlin function or a TrialPresenter to an RxJava Consumer, depending on kind.
 */
package app.publications4

import app.banners.TrialPresenter
import io.reactivex.functions.Consumer

class TaggedConsumer(private val target: Any?, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // Kinds 0 and 1 call target as a function with the value; any other kind calls
        // loadEligibility(false) and ignores the value.
        when (kind) {
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            else -> (target as TrialPresenter).loadEligibility(false)
        }
    }
}
