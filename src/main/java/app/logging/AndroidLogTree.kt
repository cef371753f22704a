/*
 * Forwards Timber log calls to Android's Log at the given priority. ASSERT goes through Log.wtf
 * instead of Log.println, and "Unknown tag" is used when no tag is set.
 */
package app.logging

import android.util.Log
import timber.log.Timber

class AndroidLogTree : Timber.Tree() {

    /**
     * When true, messages of 4000 or more characters are written in pieces. For example, a
     * 9000-character message with no line breaks goes out as pieces of 4000, 4000 and 1000
     * characters.
     */
    private val chunkLongMessages = false

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        if (chunkLongMessages && message.length >= 4000) {
            // Split at line breaks, then into pieces of at most 4000 characters
            var start = 0
            val end = message.length
            while (start < end) {
                var newline = message.indexOf('\n', start)
                newline = if (newline != -1) newline else end
                do {
                    val part = message.substring(start, minOf(newline, start + 4000))
                    val messageTag = tag ?: "Unknown tag"
                    if (priority == Log.ASSERT) {
                        Log.wtf(messageTag, part)
                    } else {
                        Log.println(priority, messageTag, part)
                    }
                    start += part.length
                } while (start < newline)
                // Steps past the newline so it is not printed at the start of the next piece.
                start++
            }
        } else {
            val messageTag = tag ?: "Unknown tag"
            if (priority == Log.ASSERT) {
                Log.wtf(messageTag, message)
            } else {
                Log.println(priority, messageTag, message)
            }
        }
    }
}
