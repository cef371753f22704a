/*
 * Passes each RxJava-delivered value on by kind: kinds 0 to 3 hand it to a function target, and
 * any other kind sets it as a SelectableViewPage's bitmap.
 */
package app.account

import android.graphics.Bitmap
import com.evsanor.pressreader.android.view.SelectableViewPage

class BitmapConsumer(
    val target: Any, val kind: Int
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(o)
            1 -> (target as (Any?) -> Any?).invoke(o)
            2 -> (target as (Any?) -> Any?).invoke(o)
            3 -> (target as (Any?) -> Any?).invoke(o)
            else -> (target as SelectableViewPage).setImageBitmap(o as Bitmap)
        }
    }
}
