/*
 * Represents a queued comment action keyed by post id, with type 3, whose payload holds the
 * article, post and issue ids. Built in memory, the action takes the post id from the constructor
 * argument and copies it into the payload. Restored from a row, it takes the post id from
 * action_on_item and parses the payload from action_data, and it never compares the two.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class IssueCommentAction : JsonItem {
    var postId: String

    constructor(issueId: String?, articleId: String?, postId: String) {
        this.postId = postId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(ARTICLE_ID_FIELD, articleId)
        builder.json.addProperty(POST_ID_FIELD, this.postId)
        builder.json.addProperty(ISSUE_ID_FIELD, issueId)
        payload = builder.json
    }

    constructor(cursor: Cursor) {
        // reload service manager in case of not existing service
        val serviceIdIndex = cursor.getColumnIndex("service_id")
        val actionIdIndex = cursor.getColumnIndex("action_id")
        val actionOnItemIndex = cursor.getColumnIndex("action_on_item")
        val actionDataIndex = cursor.getColumnIndex("action_data")
        val serviceId = cursor.getLong(serviceIdIndex)
        // The reload happens before any field is read, so a missing service does not change how
        // the row is parsed.
        val service = AppComponent2.getInstance().serviceManager.getById(serviceId)
        if (service == null) {
            AppComponent2.getInstance().serviceManager.reload()
        }

        timestamp = cursor.getLong(actionIdIndex)
        postId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject
    }

    companion object {
        private val ARTICLE_ID_FIELD = "article_id"
        private val POST_ID_FIELD = "post_id"
        private val ISSUE_ID_FIELD = "issue_id"
    }

    override fun getType(): Int {
        return 3
    }

    override fun getName(): String {
        return postId
    }
}
