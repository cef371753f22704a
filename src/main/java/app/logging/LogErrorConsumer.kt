package app.logging

import android.content.Context
import android.widget.Toast
import io.reactivex.functions.Consumer
import timber.log.Timber

/** Logs a failure to collect the logs and shows its message. */
class LogErrorConsumer(private val context: Context) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Timber.e(e)
        Toast.makeText(context, e.message, Toast.LENGTH_LONG).show()
    }
}
