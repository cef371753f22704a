/*
 * Records a user's vote on an article as an offline action and brings the article's like and
 * dislike counts in line with it. It then posts the article's vote, like and dislike values on the
 * event bus.
 */
package app.collection

import app.article5.Article
import votes.ArticleVoteEvent
import app.model2.ArticleVoteAction
import app.offline.OfflineActionDatabase
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service

@Suppress("unused")
class ArticleVoteTask(private val article: Article, private val vote: Int, private val service: Service) : io.reactivex.functions.Action {
    override fun run() {
        val aid = article.baseLongArticleId
        var likes = article.likes
        var hates = article.dislikes
        val voteAction = ArticleVoteAction(aid, vote)
        val action = OfflineActionDatabase.findAction(voteAction, service)
        val previous = if (action is ArticleVoteAction) action else null
        // A vote already queued for this article is updated in place with its original timestamp
        // instead of being inserted a second time.
        if (previous == null)
            OfflineActionDatabase.insertAction(service, voteAction)
        else
            OfflineActionDatabase.updateAction(service, voteAction, previous.timestamp)
        // take back the vote that was counted before
        if (previous != null)
            // Any stored vote other than 1 is taken back as a dislike.
            if (previous.vote != 1)
                hates--
            else
                likes--
        else when (article.userVote) {
            // No earlier vote, so nothing is taken back.
            0 -> {
            }
            1 -> likes--
            else -> hates--
        }

        // The old vote is removed before the new one is added, so repeating a vote leaves the
        // counts unchanged: likes 10 with a queued vote of 1 and a new vote of 1 goes to 9, then
        // back to 10.
        if (vote == 1)
            likes++
        else
            hates++
        article.setVotes(vote, likes, hates)
        val arr = intArrayOf(article.userVote,
                article.likes,
                article.dislikes)
        EventBus.instance.post(ArticleVoteEvent(article.baseLongArticleId, arr))
    }
}
