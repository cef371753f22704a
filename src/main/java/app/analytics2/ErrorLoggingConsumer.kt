/*
 * An Rx error consumer that logs each throwable through Timber, tagged with the NewspaperView's
 * logTag.
 */
package app.analytics2

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import timber.log.Timber

class ErrorLoggingConsumer(private val target: NewspaperView) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Timber.tag(target.logTag).e(t)
    }

}
