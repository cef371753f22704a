/*
 * Represents a queued action that puts an article into a set of collections, and stores its
 * details as a JSON payload. One constructor builds the payload from an article id and
 * collections. It splits the collections into server ids and offline ids, and joins each group
 * into a comma-separated string. The other constructor rebuilds the action from a database row. If
 * the row's service id is unknown, it reloads the service manager first. getType returns 5 and
 * getName returns the article id.
 */
package app.model2

import android.database.Cursor
import android.text.TextUtils
import app.di2.AppComponent2
import com.google.gson.JsonParser
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import json.JsonUtils

class ArticleCollectionsAction : JsonItem {
    var articleId: String

    constructor(articleId: String, collections: Set<Collection>) {
        this.articleId = articleId

        val collectionIds = HashSet<String>()
        val offlineCollectionIds = HashSet<String>()
        // Each collection lands in exactly one of the two sets, and each set drops duplicate ids.
        for (c in collections) {
            val localId = c.offlineId
            // A null offline id or an offline id of exactly -1 counts as a server collection.
            if (localId != null && localId != -1L) {
                offlineCollectionIds.add(c.offlineId.toString())
            } else {
                collectionIds.add(c.collectionId)
            }
        }

        val builder = JsonUtils.Builder()
        builder.json.addProperty(ARTICLE_ID_FIELD, articleId)
        // For example, server ids "a" and "b" join to "a,b" in HashSet iteration order, not input
        // order; an empty set joins to "".
        builder.json.addProperty(COLLECTIONS_FIELD, TextUtils.join(",", collectionIds))
        builder.json.addProperty("offline_collections", TextUtils.join(",", offlineCollectionIds))
        payload = builder.json
    }

    constructor(cursor: Cursor) {
        // reload service manager in case of not existing service
        val serviceIdIndex = cursor.getColumnIndex("service_id")
        val actionIdIndex = cursor.getColumnIndex("action_id")
        val actionOnItemIndex = cursor.getColumnIndex("action_on_item")
        val actionDataIndex = cursor.getColumnIndex("action_data")
        val serviceId = cursor.getLong(serviceIdIndex)
        val service = AppComponent2.getInstance().serviceManager.getById(serviceId)
        if (service == null) {
            AppComponent2.getInstance().serviceManager.reload()
        }
        timestamp = cursor.getLong(actionIdIndex)
        articleId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject
    }

    companion object {
        private val ARTICLE_ID_FIELD = "article_id"
        private val COLLECTIONS_FIELD = "collections"
    }

    override fun getType(): Int {
        return 5
    }

    override fun getName(): String {
        return articleId
    }

}
