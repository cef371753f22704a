/*
 * Dispatches one asynchronous result by kind. For kind 0 it merges an ArticleComments update into
 * an AddCommentView's comments thread. For any other kind it calls target as a one-argument
 * function with the value. The casts are not checked against kind, so callers must pair each kind
 * with the matching target and value types.
 */
package app.comments.handlers

import android.text.TextUtils
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import io.reactivex.functions.Consumer
import app.model.ArticleComments

class CommentUpdateConsumer(val target: Any, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val view = target as AddCommentView
                val update = value as ArticleComments
                // the view's handler is notified before and after the update is merged
                view.messageHandler!!.sendEmptyMessage(200005)
                view.commentsThread!!.let { posts ->
                    posts.service = update.service
                    // Article, title and issue IDs are copied from the update only while still
                    // empty, so values the thread already holds are kept. Votes, counts and
                    // comments below are always replaced.
                    if (TextUtils.isEmpty(posts.articleId)) {
                        posts.articleId = update.articleId
                    }
                    if (TextUtils.isEmpty(posts.articleTitle)) {
                        posts.articleTitle = update.articleTitle
                    }
                    if (TextUtils.isEmpty(posts.issueId)) {
                        posts.issueId = update.issueId
                    }
                    posts.likeItVotes = update.likeItVotes
                    posts.hateItVotes = update.hateItVotes
                    posts.currentVote = update.currentVote
                    posts.postsCount = update.postsCount
                    posts.commentsById = update.commentsById
                    posts.comments = update.comments
                    view.messageHandler!!.sendEmptyMessage(200001)
                }
            }
            else -> (target as (Any) -> Unit)(value)
        }
    }
}
