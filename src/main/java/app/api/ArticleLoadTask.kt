package app.api

import android.database.DatabaseUtils
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import app.catalog.db.SqlHelper
import app.feed.CachedSource
import java.util.concurrent.Callable

/**
 * Type 0 authenticates the given service; any other type reads the stored articles
 * of a collection into a JSON array.
 */
class ArticleLoadTask(
    private val arg: Any,
    private val type: Int
) : Callable<Any> {
    /**
     * arg must match type: a Service for 0, a CachedSource otherwise.
     */
    override fun call(): Any = when (type) {
        0 -> `do`()
        else -> {
            val viewModel = arg as CachedSource<*>
            val articleStore = viewModel.articleStore
            val collectionId = viewModel.cacheFileName
            JsonArray().apply {
                // sqlEscapeString quotes the id, so it cannot break out of the selection clause.
                SqlHelper.query(
                    articleStore.helper.getDatabase(),
                    "articles",
                    null,
                    "collection_id=" + DatabaseUtils.sqlEscapeString(collectionId),
                    null,
                    null
                )?.use { cursor ->
                    while (cursor.moveToNext()) {
                        // Every stored row must hold a JSON object; a malformed row throws and
                        // aborts the whole load.
                        add(JsonParser.parseString(cursor.getString(cursor.getColumnIndex("article_json"))).asJsonObject)
                    }
                }
            }
        }
    }

    private fun `do`(): Any {
        val service = arg as Service
        return AuthService.authenticate(service)
    }
}
