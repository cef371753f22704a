/*
 * Forwards each chunk of JSON a provider delivers, with its offset and limit, to the owning cached
 * source.
 */
package app.feed

import com.google.gson.JsonArray
import io.reactivex.functions.Function3

internal class ArticleBatchCallback(private val owner: CachedSource<*>) : Function3<JsonArray, Int, Int, Unit> {
    override fun apply(array: JsonArray, offset: Int, limit: Int) {
        owner.notifyChunk(array, offset, limit)
    }
}
