/*
 * Reads an item id from a JSON object, trying the key Id before id, and holds a home feed section
 * that is assigned later.
 */
package app.article5

import com.google.gson.JsonObject
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import json.JsonUtils

class IssueSummary(json: JsonObject) {
    @JvmField
    val id: String?

    @JvmField
    var section: HomeFeedSection? = null

    init {
        id = JsonUtils.firstString(json, null, "Id", "id")
        JsonUtils.firstString(json, null, "Title", "title")
        JsonUtils.firstString(json, null, "IssueDate", "issue.date")
    }
}
