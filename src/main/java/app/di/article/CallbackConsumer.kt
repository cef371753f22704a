/*
 * Adapts an untyped callback to an RxJava Consumer, with number choosing how each result is
 * delivered. For 0, 1 and 2 the callback is cast to a one-argument function and called with the
 * result. For any other number it must be a BaseCommentsThreadView, and the result must be a
 * Throwable whose message is shown as a long toast.
 */
package app.di.article

import android.widget.Toast
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import kotlin.jvm.functions.Function1
import io.reactivex.functions.Consumer

class CallbackConsumer<T : Any>(
    private val callback: Any,
    private val number: Int
) : Consumer<T> {

    override fun accept(result: T) {
        when (number) {
            0 -> {
                callback as Function1<Any?, Unit>
                callback(result)
            }
            1 -> {
                callback as Function1<Any?, Unit>
                callback(result)
            }
            2 -> {
                callback as Function1<Any?, Unit>
                callback(result)
            }
            else -> {
                callback as BaseCommentsThreadView
                Toast.makeText(
                    (callback).context,
                    (result as Throwable).message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
