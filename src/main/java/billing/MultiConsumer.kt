/*
 * Feeds each value to target: kinds 0 to 2 call it as a function, any other kind sends the Bitmap
 * to a RadioViewModel as an image change.
 */
package billing

import android.graphics.Bitmap
import io.reactivex.functions.Consumer
import app.radio.RadioViewModel
import app.radio.RadioViewState

class MultiConsumer(val target: Any, val kind: Int) : Consumer<Any?> {
    /**
     * A mismatched target or value type throws ClassCastException.
     */
    override fun accept(value: Any?) = when (kind) {
        0 -> (target as (Any?) -> Unit).invoke(value)
        1 -> (target as (Any?) -> Unit).invoke(value)
        2 -> (target as (Any?) -> Unit).invoke(value)
        else -> (target as RadioViewModel).sendPlaybackEvent(RadioViewState.ArticleImageChanged(value as Bitmap))
    }
}
