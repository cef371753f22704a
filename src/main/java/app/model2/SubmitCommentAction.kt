/*
 * Represents a queued comment submission, with type 4. Its payload carries the method, issue id,
 * article id, subject, text, an optional parent reference and an optional attachment string. A
 * reply to a comment that has a server post id uses parent_comment_id; otherwise the parent's
 * local comment id goes under offline_parent_comment_id. A restored row supplies the article id
 * from the payload, not from a column.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import app.model.Artifact
import app.model.Comment
import com.google.gson.JsonParser
import json.JsonUtils

class SubmitCommentAction : JsonItem {
    private var articleId: String

    constructor(method: String?,
                issueId: String?,
                replayed: Comment?,
                articleId: String,
                title: String?,
                text: String?,
                attachedFiles: ArrayList<Artifact>?
    ) {
        this.articleId = articleId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(METHOD_FIELD, method)
        builder.json.addProperty(ISSUE_ID_FIELD, issueId)
        builder.json.addProperty(ARTICLE_ID_FIELD, articleId)
        builder.json.addProperty(TITLE_FIELD, title)
        builder.json.addProperty(TEXT_FIELD, text)

        // The payload must be assigned before the optional parent and attachment properties below
        // are added to it.
        payload = builder.json

        if (replayed != null) {
            val parentId = replayed.postId
            if (parentId != null) {
                payload.addProperty(PARENT_COMMENT_ID_FIELD, replayed.postId)
            } else {
                payload.addProperty(OFFLINE_PARENT_COMMENT_ID_FIELD, replayed.commentId)
            }
        }
        // Example: artifacts with ids 12 and 34 give "&fileIds=12&fileIds=34". A null or empty
        // list adds no attachments key.
        if (attachedFiles != null && attachedFiles.size > 0) {
            var attachments = ""
            for (artifact in attachedFiles) {
                attachments += "&fileIds=" + artifact.artifactId
            }
            payload.addProperty(ATTACHMENTS_FIELD, attachments)
        }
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
        // getArticleId reads from payload, so this line must run after payload is set.
        articleId = getArticleId()!!
    }

    companion object {
        /**
         * This is the only key left public, so code outside the class can read the method from a
         * payload.
         */
        val METHOD_FIELD = "method"
        private val ISSUE_ID_FIELD = "issue_id"
        private val ARTICLE_ID_FIELD = "article_id"
        private val PARENT_COMMENT_ID_FIELD = "parent_comment_id"
        private val OFFLINE_PARENT_COMMENT_ID_FIELD = "offline_parent_comment_id"
        private val TITLE_FIELD = "subject"
        private val TEXT_FIELD = "text"
        private val ATTACHMENTS_FIELD = "attachments"
    }

    /**
     * Reads from the payload rather than the field.
     */
    fun getArticleId(): String? {
        return JsonUtils.getString(payload, ARTICLE_ID_FIELD, "")
    }

    override fun getType(): Int {
        return 4
    }

    override fun getName(): String {
        return articleId
    }
}
