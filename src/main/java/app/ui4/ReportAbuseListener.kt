/*
 * Dialog click handler chosen by type. For 0, first is an OrderHelper and second a
 * Holder<Boolean>, and the first click dismisses the dialog and finishes the result with false.
 * For any other type, first is a BaseCommentsThreadView and second the reported Comment. The
 * clicked item index chooses the abuse reason. The report is posted online, or handed to
 * ArticleCollectionLoader when there is no network. Errors go to the view's CallbackConsumer, and
 * the subscription is added to the view's disposables.
 */
package app.ui4

import android.content.DialogInterface
import app.api.ArticleLinks
import app.collection.ArticleCollectionLoader
import app.di.article.CallbackConsumer
import app.comments.handlers.NoOpRunnable
import json.JsonUtils
import app.model.Comment
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ReportAbuseListener(
    private val first: Any,
    private val second: Any,
    private val type: Int
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val presenter = first as OrderHelper
                val flag = second as Holder<Boolean>

                // Unlike the other branch, this one always dismisses and finishes on the first
                // click; later clicks only see the flag already set.
                if (!flag.value) {
                    flag.value = true
                    dialog.dismiss()
                    presenter.finishResult(false)
                }
            }
            else -> {
                val view = first as BaseCommentsThreadView
                val comment = second as Comment
                dialog.dismiss()
                val disposables = view.disposables
                val postId = comment.postId
                val nativeUserId = view.service
                // commentsThread must be non-null here, or the click throws before any report is
                // built.
                val issueId = view.commentsThread!!.articleId
                val completable: Completable = if (NetworkUtils.isNetworkConnected()) {
                    val reasons = ArticleLinks.reasonLabels
                    // which is the clicked list index, so it must fall inside reasonLabels; index
                    // 2 sends the third label as the action.
                    val reason = reasons[which]
                    val runnable = ApiRequest(nativeUserId, "articlecomments/AbuseReport")
                    val bodyElement = JsonUtils.Builder()
                    bodyElement.json.addProperty("commentId", postId)
                    bodyElement.json.addProperty("articleId", issueId)
                    bodyElement.json.addProperty("action", reason)
                    runnable.setBodyElement(bodyElement.json)
                    runnable.post().ignoreElement()
                } else {
                    // This callable has no subscribeOn, so it runs on the thread that subscribes
                    // below, which is the click handler's thread.
                    Single.fromCallable(ArticleCollectionLoader(issueId, postId, which, nativeUserId)).ignoreElement()
                }
                // Success needs no action; a failure is passed to CallbackConsumer with code 3.
                val consumer = completable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NoOpRunnable(), CallbackConsumer(view, 3))
                disposables.add(consumer)
            }
        }
    }
}
