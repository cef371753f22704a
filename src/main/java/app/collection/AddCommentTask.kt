/*
 * Applies a new or edited comment to an in-memory ArticleComments thread and returns that same
 * thread object. An edit only overwrites the text and attachments of the comment passed as parent.
 * A new comment is built locally and registered in the thread's id map. It is then either appended
 * at top level or attached as a reply, in which case the flat list is rebuilt from the map.
 */
package app.collection

import android.text.TextUtils
import app.model.Artifact
import app.model.ArticleComments
import app.model.Comment
import profile.ContentFlags
import java.util.concurrent.Callable

class AddCommentTask(
        private val isEdit: Boolean,
        private val parent: Comment?,
        private val content: String,
        private val attachments: ArrayList<Artifact>,
        private val commentsThread: ArticleComments,
        private val offlineId: Long?) : Callable<ArticleComments> {

    override fun call(): ArticleComments {
        if (isEdit) {
            if (parent != null) {
                parent.text = content
                parent.artifacts = attachments
            }
        } else {
            val service = commentsThread.service
            val userName = commentsThread.currentUserName
            val comment = Comment()
            comment.parent = parent
            comment.text = content
            comment.artifacts = attachments
            val userInfo = service.userInfo
            comment.profile = ContentFlags(if (userInfo != null) userInfo.nickname else service.getEffectiveUrl(), userName)
            comment.userAccountNumber = service.lastSyncTime
            comment.timestamp = -1
            comment.commentId = offlineId

            // The map key is the post id when one is present, otherwise the offline id as text;
            // for example, offlineId 42 with an empty post id gives key "42".
            val pid = comment.postId
            val key = if (TextUtils.isEmpty(pid))
                comment.commentId.toString()
            else
                comment.postId
            if (parent != null) {
                commentsThread.commentsById.put(key, comment)
                parent.addReply(comment)
                // A reply changes the tree, so the flat list is rebuilt from the map, and a value
                // already present in the list is not flattened again.
                commentsThread.comments = ArrayList(commentsThread.commentsById.size)
                commentsThread.commentsById.values.forEach { c ->
                    if (!commentsThread.comments.contains(c)) commentsThread.flatten(c)
                }
            } else {
                commentsThread.comments.add(comment)
                commentsThread.commentsById.put(key, comment)
            }
            // The post count grows for replies as well as for top-level comments.
            commentsThread.postsCount++
        }
        return commentsThread
    }


}
