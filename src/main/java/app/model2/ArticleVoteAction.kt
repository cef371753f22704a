/*
 * Represents a queued article vote whose JSON payload holds the article id and the vote value. One
 * constructor builds the payload directly. The other restores the action from a database row: it
 * reloads the service manager when the row's service id is not found, then reads the timestamp,
 * article id and stored JSON. getType returns 0, and getName returns the article id.
 */
package app.model2

import android.database.Cursor
import app.di2.AppComponent2
import com.google.gson.JsonParser
import json.JsonUtils

class ArticleVoteAction : JsonItem {
    var articleId: String

    constructor(articleId: String, vote: Int) {
        this.articleId = articleId

        val builder = JsonUtils.Builder()
        builder.json.addProperty(ARTICLE_ID_FIELD, articleId)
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
        articleId = cursor.getString(actionOnItemIndex)
        payload = JsonParser().parse(cursor.getString(actionDataIndex)).asJsonObject
    }

    companion object {
        private val ARTICLE_ID_FIELD = "article_id"
        private val VOTE_FIELD = "vote"
    }

    override fun getType(): Int {
        return 0
    }

    override fun getName(): String {
        return articleId
    }

    /**
     * Reads the vote from the payload, not from a field, so it behaves the same for actions built
     * in memory and actions restored from a row.
     */
    fun getVote(): Int {
        return payload.get(VOTE_FIELD).asInt
    }
}
