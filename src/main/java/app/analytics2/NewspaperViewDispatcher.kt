/*
 * RxJava Consumer that routes each item by kind: kinds 0 to 3 call the wrapped object as a
 * function with the item, and any other kind ignores the item and calls
 * applyPendingArticleIfNeeded on the object as a NewspaperView.
 */
package app.analytics2

import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.NewspaperView

class NewspaperViewDispatcher(
    private val function: Any,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            1 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            2 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            3 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            else -> (function as NewspaperView)
                .applyPendingArticleIfNeeded()
        }
    }
}
