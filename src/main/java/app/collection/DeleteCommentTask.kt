/*
 * Removes a comment. One with a nonzero local id is deleted from the offline comment store.
 * Otherwise, if it has a post id, an IssueCommentAction with the given method is queued. A comment
 * with neither is left untouched.
 */
package app.collection

import android.text.TextUtils
import app.model.Comment
import app.model2.IssueCommentAction
import app.offline.OfflineActionDatabase
import app.db.OfflineCommentStore
import com.evsanor.pressreader.android.core.Service

class DeleteCommentTask(private val comment: Comment, private val service: Service, private val articleId: String, private val method: String) : io.reactivex.functions.Action {
    override fun run() {
        val cid = comment.commentId
        if (cid != null && cid != 0L)
            OfflineCommentStore.deleteComment(service, cid)
        else {
            val pid = comment.postId
            if (!TextUtils.isEmpty(pid))
                OfflineActionDatabase.insertAction(service, IssueCommentAction(articleId, method, comment.postId!!))
        }
    }
}
