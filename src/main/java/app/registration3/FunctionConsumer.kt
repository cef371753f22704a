/*
 * Adapts a Kotlin function to an Rx Consumer, passing each accepted value to handler whatever kind
 * holds.
 */
package app.registration3

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import io.reactivex.functions.Consumer

class FunctionConsumer<T : Any>(
    val handler: (T) -> Unit,
    val kind: Int
) : Consumer<T> {

    override fun accept(t: T) {
        when (kind) {
            3 -> {
                DownloadedView.DEFAULT_FLAG
                handler(t)
            }
            else -> handler(t)
        }
    }

}
