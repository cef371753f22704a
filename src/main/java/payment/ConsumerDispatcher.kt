/*
 * Adapts an untyped action into an RxJava Consumer, choosing its behaviour by the index it was
 * built with.
 */
package payment

import app.di2.AppComponent2
import images.ImageCallback
import images.ImageSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal class ConsumerDispatcher(
        private val action: Any,
        private val index: Int,
) : Consumer<Any> {

    override fun accept(t: Any?) {
        // 0 and 1 forward to a wrapped function, any other index starts an image load
        when (index) {
            0, 1 -> (action as (Any?) -> Any?).invoke(t)
            else -> {
                // Other indices expect a Disposable, which the image callback wraps; the load's
                // result is stored back on the ImageSource.
                action as ImageSource
                val disposable = t as Disposable
                action.result = AppComponent2.getInstance().notificationHelperProvider.load(action.request, action.target, ImageCallback(disposable))
            }
        }
    }
}
