/*
 * Stores raw article JSON in the "articles" table, one row per article id and collection id,
 * through the database that DataStorageHelper provides.
 */
package app.catalog.db

import android.content.ContentValues
import app.ui4.DataStorageHelper
import com.google.gson.JsonArray

class ArticleDao(@JvmField val helper: DataStorageHelper) : SqlHelper() {

    /** Stores each article of the batch under the collection, replacing an earlier copy. */
    fun saveArticles(collectionId: String, articles: JsonArray) {
        // Without a database the whole batch is skipped silently.
        val db = helper.getDatabase() ?: return
        for (element in articles) {
            val json = element.asJsonObject
            // Entries without an "Id" or "id" are skipped.
            val articleId = json.get(if (json.has("Id")) "Id" else "id")?.asString ?: continue
            // Deleting before inserting keeps one row per article and collection pair.
            db.delete("articles", "article_id=? AND collection_id=?", arrayOf(articleId, collectionId))
            db.insert("articles", null, ContentValues().apply {
                put("article_id", articleId)
                put("collection_id", collectionId)
                put("article_json", json.toString())
            })
        }
    }
}
