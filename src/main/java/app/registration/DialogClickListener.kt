/*
 * Handles dismiss-style clicks by id: cancelling a user-info request, clearing search history,
 * opening comments for an article, or dismissing a book purchase popup.
 */
package app.registration

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView
import com.evsanor.pressreader.android.reading.nativeflow.CommentsListener
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import app.hub.SearchSuggestionsAdapter
import app.reader.BookPurchasePopup

class DialogClickListener(private val view: Any, private val id: Int) : View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (view as RequestUserInfoView).listener.onCancel()
            1 -> (view as SearchSuggestionsAdapter).run {
                listener?.onHistoryClear()
            }
            2 -> {
                // The thread view's listener must be a CommentsListener, and its host supplies
                // both the article listener and the article shown.
                val articleView =
                    ((view as RawCommentsThreadView).listener as CommentsListener).host
                articleView.articleListener.showComments(articleView.article)
            }
            else -> (view as BookPurchasePopup).run {
                // The listener hears of the dismissal before the popup closes; a null listener
                // skips only that notice.
                listener?.onDismiss()
                dismiss()
            }
        }
    }
}
