/*
 * Represents a queued action on one collection, identified by type 6, whose payload holds only the
 * collection id. A restored row supplies the collection id from the action_on_item column and the
 * payload from action_data. Before that, the service manager is reloaded if the row's service is
 * unknown.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class CollectionAction : JsonItem {
    var collectionId: String

    constructor(collectionId: String) {
        this.collectionId = collectionId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(COLLECTION_ID_FIELD, collectionId)
        payload = builder.json
    }

    /**
     * The service lookup only decides whether to reload; the service it finds is not kept.
     */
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
        collectionId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject
    }

    companion object {
        private val COLLECTION_ID_FIELD = "collection_id"
    }

    override fun getType(): Int {
        return 6
    }

    override fun getName(): String {
        return collectionId
    }
}
