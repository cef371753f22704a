/*
 * Represents a queued request to create a collection, with type 8 and the title and public flag in
 * the JSON payload. Unlike the other actions, it keeps no item id. The cursor constructor never
 * reads action_on_item, and getName returns a fixed path string instead.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class CreateCollectionAction : JsonItem {

    constructor(title: String?, isPublic: Boolean) {
        val builder = JsonUtils.Builder()
        // A null title still adds the key; Gson stores it as a JSON null.
        builder.json.addProperty(TITLE_FIELD, title)
        builder.json.addProperty(IS_PUBLIC_FIELD, isPublic)
        payload = builder.json
    }

    constructor(cursor: Cursor) {
        // reload service manager in case of not existing service
        val serviceIdIndex = cursor.getColumnIndex("service_id")
        val actionIdIndex = cursor.getColumnIndex("action_id")
        val actionDataIndex = cursor.getColumnIndex("action_data")
        val serviceId = cursor.getLong(serviceIdIndex)
        val service = AppComponent2.getInstance().serviceManager.getById(serviceId)
        if (service == null) {
            AppComponent2.getInstance().serviceManager.reload()
        }
        timestamp = cursor.getLong(actionIdIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject
    }

    companion object {
        private val TITLE_FIELD = "title"
        private val IS_PUBLIC_FIELD = "is_public"
    }

    override fun getType(): Int {
        return 8
    }

    override fun getName(): String {
        return "/pressreader/offline/create_collection"
    }
}
