/*
 * Handles the result of an earlier comment request: it hides the thread view's progress indicator,
 * then starts a second request for the comment's direct link through ArticleLinks.fetchDirectLink.
 * That result is delivered on the Android main thread to a MultiActionConsumer, and
 * ToastErrorConsumer.TOAST_ERROR handles any failure.
 */
package app.comments.handlers

import app.api.ArticleLinks
import app.catalog.MultiActionConsumer
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.functions.Consumer
import app.listeners.ToastErrorConsumer
import app.model.Comment
import io.reactivex.android.schedulers.AndroidSchedulers

class CommentLinkConsumer(val view: BaseCommentsThreadView, val comment: Comment) : Consumer<JsonElement> {
    override fun accept(directLink: JsonElement) {
        val threadView = view
        val item = comment
        val defaultState = BaseCommentsThreadView.DEFAULT_STATE

        threadView.dismissProgress()
        val disposables = threadView.disposables
        val repository = threadView.repository
        val service = threadView.service
        // The double-bang throws if the view has no comments thread, so this handler must run only
        // after one has been set.
        val articleId = threadView.commentsThread!!.articleId
        val commentKey = item.commentKey
        val link = ArticleLinks.fetchDirectLink(service, articleId, commentKey)
        // observeOn moves both callbacks onto the main thread before they touch the view. The
        // subscription goes into the view's disposables, so disposing them also stops this
        // request.
        disposables.add(link.observeOn(AndroidSchedulers.mainThread()).subscribe(MultiActionConsumer(threadView, 2), ToastErrorConsumer.TOAST_ERROR))
    }

}
