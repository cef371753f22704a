/*
 * Wraps AddCommentTask as a function from an offline id to a Single of the updated thread.
 * Single.fromCallable defers the task until subscription, and each subscription runs it again
 * against the same thread.
 */
package app.collection

import app.model.ArticleComments
import app.model.Artifact
import app.model.Comment

class OfflineCommentLoader(
        private val repository: CommentsRepository,
        private val isEdit: Boolean,
        private val parent: Comment?,
        private val content: String,
        private val attachments: ArrayList<Artifact>,
        private val commentsThread: ArticleComments
) : (Long) -> io.reactivex.Single<ArticleComments> {

    override fun invoke(offlineId: Long): io.reactivex.Single<ArticleComments> {
        return io.reactivex.Single.fromCallable(AddCommentTask(isEdit, parent, content, attachments, commentsThread, offlineId))
    }

}
