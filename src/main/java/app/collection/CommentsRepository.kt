/*
 * Loads an article's comment thread from the API when the network is connected. Otherwise it
 * rebuilds the thread from comments queued in the local offline actions table. The offline path
 * fills the id map row by row and links each draft to a parent read before it. It then derives the
 * post count and the flat list from that map.
 */
package app.collection

import android.database.Cursor
import android.text.TextUtils
import app.api.ResultActionHandler
import app.article5.Article
import app.catalog.db.SqlHelper
import app.model.ArticleComments
import app.model.Comment
import app.model2.SubmitCommentAction
import app.offline.OfflineActionDatabase
import app.ui4.NetworkUtils
import json.JsonUtils
import logging.Logger
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.net.ApiRequest

class CommentsRepository(val serviceManager: ServiceManager) {

    fun loadThread(service: Service, article: Article): io.reactivex.Single<ArticleComments> {
        if (NetworkUtils.isNetworkConnected()) {
            val articleId = article.longArticleId
            val request = ApiRequest(service, "articlecomments/GetArticleThread")
            request.addParam("articleid", articleId)
            request.addParam("useContentProxy", "true")
            // The handler's result is cast to ArticleComments, so a result of any other type ends
            // the Single with an error.
            return request.execute().map(ResultActionHandler(service, 0)).map { it as ArticleComments }
        }
        // offline: rebuild the thread from the comments queued in the offline actions table
        val result = ArticleComments()
        result.service = service
        result.comments = ArrayList<Comment>()
        result.commentsById = LinkedHashMap<String, Comment>()
        result.articleId = article.longArticleId
        result.articleTitle = if (article.getTitle(true) != null) article.getTitle(true)!!.text else ""
        result.issueId = article.issue.issueId
        val articleId = result.articleId
        var cursor: Cursor? = null
        try {
            // Rows of action type 4 are read below as SubmitCommentAction. The query runs at once
            // on the calling thread, so the subscribeOn at the end only moves delivery of the
            // finished result.
            cursor = SqlHelper.rawQuery(String.format("select * from %s where %s=? and %s=? and %s=?",
                    "offline_actions",
                    "service_id",
                    "action_type",
                    "action_on_item"), arrayOf(service.serviceId.toString(), 4.toString(), articleId))
            if (cursor != null)
                while (cursor.moveToNext()) {
                    val action = OfflineActionDatabase.createAction(4, cursor) as SubmitCommentAction
                    val commentModel = Comment.createDraft(service, action)
                    result.commentsById.put(commentModel.commentId.toString(), commentModel)
                    // A missing parent id reads as -1. A reply is linked only if its parent's key
                    // is already in the map, so the parent must come before it in the cursor.
                    val parentId = JsonUtils.getIntOrDefault(action.payload,
                            "offline_parent_comment_id", -1).toLong().toString()
                    if (!TextUtils.isEmpty(parentId) && "0" != parentId && result.commentsById.containsKey(parentId))
                        result.commentsById[parentId]!!.addReply(commentModel)
                }
        } finally {
            // A failure while closing the cursor is logged and not rethrown.
            try {
                cursor?.close()
            } catch(ex: Exception) {
                Logger.log(ex)
            }

        }
        // Every draft counts as a post, replies included.
        result.postsCount = result.commentsById.size
        result.comments = ArrayList<Comment>(result.commentsById.size)
        result.commentsById.values.forEach {
            if (!result.comments.contains(it))
                result.flatten(it)
        }
        return io.reactivex.Single.just(result).subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }
}
