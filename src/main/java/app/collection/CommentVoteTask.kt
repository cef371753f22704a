/*
 * Queues a vote on a comment as an offline action and computes the resulting like and dislike
 * counts without changing the comment itself. The result is returned as [likes, dislikes, vote].
 */
package app.collection

import app.collections.ui.CommentThreadAdapter.VoteRequest
import app.model2.PostVoteAction
import app.offline.OfflineActionDatabase
import json.JsonUtils
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class CommentVoteTask(private val articleId: String, private val info: VoteRequest, private val service: Service) : Callable<IntArray> {
    override fun call(): IntArray {
        val action = PostVoteAction(articleId, info.comment.postId, info.vote)
        val existing = OfflineActionDatabase.findAction(action, service) as PostVoteAction?
        if (existing == null)
            OfflineActionDatabase.insertAction(service, action)
        else
            OfflineActionDatabase.updateAction(service, action, existing.timestamp)
        val comment = info.comment
        var likes = comment.likeItVotes
        var hates = comment.hateItVotes
        // take back the vote that was counted before
        if (existing != null) {
            // A payload without a "vote" field reads as 0, which the test below takes back as a
            // dislike.
            val storedVote = JsonUtils.getIntOrDefault(existing.payload, "vote", 0)
            if (storedVote != 1) --hates else --likes
        } else when (comment.currentVote) {
            0 -> {}
            1 -> --likes
            else -> --hates
        }

        // Only 1 counts as a like; for example, likes 5, dislikes 2, current vote 1 and new vote
        // -1 give [4, 3, -1].
        if (info.vote == 1)
            ++likes
        else
            ++hates
        return intArrayOf(likes, hates, info.vote)
    }
}
