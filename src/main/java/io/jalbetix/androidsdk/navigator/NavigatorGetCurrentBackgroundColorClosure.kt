/*
 * Fetches the current background color from the jsNavigator proxy and hands it to the callback, or
 * null plus an error when none comes back.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import kotlinx.coroutines.CoroutineScope

internal class NavigatorGetCurrentBackgroundColorClosure(
    private val readingMode: ReadingMode?,
    private val callback: (String?, Exception?) -> Unit,
    private val navigator: Navigator
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val element = try {
            // Passes the reading mode as the sole argument only when one is given.
            if (readingMode != null) {
                navigator.jsNavigator.createProxy("getCurrentBackgroundColor")
                    .apply(arrayOf(readingMode)) as? String
            } else {
                navigator.jsNavigator.createProxy("getCurrentBackgroundColor")
                    .apply(emptyArray()) as? String
            }
        } catch (e: Exception) {
            Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            null
        }

        // Thrown errors and non-String results both end up here as null.
        element?.let {
            callback(it, null)
        } ?: run {
            callback(null, Exception("Could not get background color"))
        }
    }
}
