/*
 * RxJava Consumer that passes each item to the wrapped function, except for kind 3, which hands
 * both the function and the item to KyMWebViewerLayout.acceptLoadResult.
 */
package app.analytics2

import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout

class KyMFunctionConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(arg: Any?) {
        when (kind) {
            0 -> function.invoke(arg)
            1 -> function.invoke(arg)
            2 -> function.invoke(arg)
            3 -> KyMWebViewerLayout.acceptLoadResult(function, arg)
            else -> function.invoke(arg)
        }
    }
}
