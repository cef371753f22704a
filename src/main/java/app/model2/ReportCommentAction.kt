/*
 * Represents a queued report against a comment, with type 2, whose payload holds the article id,
 * post id and an integer abuse mark under the "report" key. Restoring from a row follows the same
 * steps as the other actions: reload the service manager for an unknown service id, then read the
 * timestamp, post id and JSON payload.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class ReportCommentAction : JsonItem {
    /**
     * Unlike the other post actions, postId is nullable here, so getName can return null for an
     * action built with a null post id.
     */
    var postId: String?

    constructor(articleId: String?, postId: String?, abuseMark: Int) {
        this.postId = postId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(ARTICLE_ID_FIELD, articleId)
        builder.json.addProperty(POST_ID_FIELD, this.postId)
        builder.json.addProperty(REPORT_FIELD, abuseMark)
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
        // getString returns null for a SQL NULL column, which the nullable postId accepts.
        postId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject

        JsonUtils.getString(payload, ARTICLE_ID_FIELD, "")
    }

    companion object {
        private val ARTICLE_ID_FIELD = "article_id"
        private val POST_ID_FIELD = "post_id"
        private val REPORT_FIELD = "report"
    }

    override fun getType(): Int {
        return 2
    }

    override fun getName(): String? {
        return postId
    }
}
