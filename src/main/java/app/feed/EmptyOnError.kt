/*
 * Turns any stream error into an empty feed list; ON_ERROR_EMPTY is one shared instance.
 */
package app.feed

import app.feed2.FeedItem
import io.reactivex.functions.Function

internal class EmptyOnError : Function<Throwable, List<FeedItem>> {
    override fun apply(it: Throwable): List<FeedItem> = emptyList()

    companion object {
        val ON_ERROR_EMPTY = EmptyOnError()
    }
}
