package mt

import android.util.Log

/** Logs a failed SDK call under the call's name. */
object ErrorReporter {
    fun report(type: ErrorType, error: Throwable) {
        Log.e("ErrorReporter", type.name + ": " + error.message, error)
    }
}
