package app.feed

import com.google.gson.JsonArray
import zt.f_2

internal class ArticleBatchCallback(private val owner: CachedSource<*>) : f_2<JsonArray, Int, Int, Unit> {
    /**
     * Forwards each received batch to the owner so it can be cached.
     */
    override fun a(array: JsonArray, offset: Int, limit: Int) {
        owner.notifyChunk(array, offset, limit)
    }
}
