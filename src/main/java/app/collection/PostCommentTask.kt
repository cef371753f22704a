/*
 * Builds a SubmitCommentAction for a new comment, a reply or an edit, stores it in the offline
 * actions table and returns the Long given back by the database call.
 */
package app.collection

import app.model.Artifact
import app.model.ArticleComments
import app.model.Comment
import app.model2.SubmitCommentAction
import app.offline.OfflineActionDatabase
import java.util.concurrent.Callable

class PostCommentTask(
        private val repository: CommentsRepository,
        private val offlineAllowed: Boolean,
        private val comment: Comment?,
        private val method: String,
        private val commentsThread: ArticleComments,
        private val articleId: String,
        private val extras: ArrayList<Artifact>) : Callable<Long> {
    override fun call(): Long {
        val offlineId = comment?.commentId
        // An edit needs a comment that already has a nonzero offline id; for example, commentId 7
        // with no parent gives method "PostComment", a null reply target and an update of the
        // stored action for 7.
        val isEdit = offlineAllowed && offlineId != null && offlineId != 0L
        val parent = comment?.parent
        val hasParent = parent != null
        // A reply targets its parent, while a comment without a parent targets itself.
        val replyTarget = parent ?: comment
        val action = SubmitCommentAction(
                if (isEdit) "PostComment" else method,
                commentsThread.issueId,
                if (isEdit && !hasParent) null else replyTarget,
                commentsThread.articleId,
                commentsThread.articleTitle,
                articleId,
                extras)
        return if (isEdit && comment != null) {
            // the default service is resolved here as well, though the update does not take it
            repository.serviceManager.getDefault()
            OfflineActionDatabase.updateActionData(action, comment.commentId!!)
        } else
            OfflineActionDatabase.insertAction(repository.serviceManager.getDefault(), action)
    }
}
