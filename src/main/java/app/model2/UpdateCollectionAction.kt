/*
 * Represents a queued update of a collection's title and public flag, with type 7. The collection
 * id is kept only in the field, not in the payload. When restored from a row, it comes from the
 * action_on_item column, after the service manager is reloaded for an unknown service id.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class UpdateCollectionAction : JsonItem {
    var collectionId: String

    /**
     * collectionId is left out of the JSON, so getName is the only way it leaves this object.
     */
    constructor(collectionId: String, title: String?, isPublic: Boolean) {
        this.collectionId = collectionId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(TITLE_FIELD, title)
        builder.json.addProperty(IS_PUBLIC_FIELD, isPublic)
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
        // The payload holds only title and is_public, so this column is the sole source of the
        // collection id on restore.
        collectionId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject
    }

    companion object {
        private val TITLE_FIELD = "title"
        private val IS_PUBLIC_FIELD = "is_public"
    }

    override fun getType(): Int {
        return 7
    }

    override fun getName(): String {
        return collectionId
    }
}
