/*
 * Runs when the delete-comment dialog button is pressed: it dismisses the dialog and refreshes the
 * thread view. When online it deletes the comment through the server API; when offline it runs a
 * local DeleteCommentTask. Both paths yield a Single that is observed on the main thread. Success
 * goes to CommentDeletedConsumer and errors go to ErrorOrListConsumer with kind 1, and the
 * observer is kept in the view's disposables.
 */
package app.comments.handlers

import android.content.DialogInterface
import android.util.SparseArray
import app.api.ArticleLinks
import app.catalog.ErrorOrListConsumer
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import app.collections.ui.CommentThreadAdapter.VoteRequest
import app.ui4.NetworkUtils
import io.reactivex.internal.observers.ConsumerSingleObserver
import app.collection.DeleteCommentTask
import app.collection.OkResponseTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Completable
import java.util.Locale

class DeleteCommentListener(val view: BaseCommentsThreadView, val comment: VoteRequest) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val threadView = view
        val item = comment
        val defaultState = BaseCommentsThreadView.DEFAULT_STATE

        dialog.dismiss()
        threadView.refreshView()
        val disposables = threadView.disposables
        val repository = threadView.repository
        val service = threadView.service
        val thread = threadView.commentsThread!!
        val issueId = thread.issueId
        val articleId = thread.articleId
        val commentItem = item.comment
        val source = if (NetworkUtils.isNetworkConnected()) {
            val postId = commentItem.postId
            val reasonLabels: SparseArray<String> = ArticleLinks.reasonLabels
            // Builds the form-encoded body. For example, issueId A, articleId B and postId 7 give
            // issueId=A&articleId=B&postId=7.
            val params = String.format(Locale.US, "issueId=%s&articleId=%s&postId=%s", issueId, articleId, postId)
            val request = ApiRequest(service, "articlecomments/DeleteComment")
            request.contentType = "application/x-www-form-urlencoded; charset=UTF-8"
            request.requestBody = params
            request.post()
        } else {
            // The offline task needs a non-null service, and the double-bang throws if there is
            // none.
            val deleteTask = DeleteCommentTask(commentItem, service!!, issueId, articleId)
            // toSingle turns the finished action into a Single that emits OkResponseTask.INSTANCE,
            // so both branches feed the same observer.
            Completable.fromAction(deleteTask).toSingle(OkResponseTask.INSTANCE)
        }
        val scheduled = source.observeOn(AndroidSchedulers.mainThread())
        val deletedConsumer = CommentDeletedConsumer(threadView, item)
        val errorConsumer = ErrorOrListConsumer(threadView, 1)
        // Building the observer directly lets the same object be subscribed and then added to
        // disposables.
        val observer = ConsumerSingleObserver(deletedConsumer, errorConsumer)
        scheduled.subscribe(observer)
        disposables.add(observer)
    }

}
