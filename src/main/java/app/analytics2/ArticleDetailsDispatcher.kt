/*
 * RxJava Consumer that routes each item by kind: kinds 0 to 2 call the wrapped object as a
 * function, and any other kind treats it as an ArticleDetailsView.
 */
package app.analytics2

import app.content.ContentFlags
import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ArticleDetailsDispatcher(
    private val function: Any,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            1 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            2 -> @Suppress("UNCHECKED_CAST") (function as (Any?) -> Any).invoke(arg)
            else -> (function as ArticleDetailsView).run {
                // The item must be ContentFlags, and it is stored before updateFollowButton runs
                // so the button shows the new state.
                followState = arg as ContentFlags
                updateFollowButton()
            }
        }
    }
}
