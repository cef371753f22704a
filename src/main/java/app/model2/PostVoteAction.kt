/*
 * Represents a queued vote on a post, with type 1, whose payload holds the issue id, post id and
 * vote. The post id is stored both in the field and in the payload when built in memory. When
 * restored from a row, the post id comes from action_on_item, and the payload is parsed whole from
 * action_data after the service manager is reloaded for an unknown service.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class PostVoteAction : JsonItem {
    var postId: String

    constructor(issueId: String?, postId: String, vote: Int) {
        this.postId = postId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(ISSUE_ID_FIELD, issueId)
        builder.json.addProperty(POST_ID_FIELD, this.postId)
        // The vote is stored as a JSON number; a null issue id is stored as JSON null.
        builder.json.addProperty(VOTE_FIELD, vote)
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
        postId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject

        JsonUtils.getString(payload, ISSUE_ID_FIELD, "")
    }

    companion object {
        private val ISSUE_ID_FIELD = "issue_id"
        private val POST_ID_FIELD = "post_id"
        private val VOTE_FIELD = "vote"
    }

    override fun getType(): Int {
        return 1
    }

    override fun getName(): String {
        return postId
    }
}
