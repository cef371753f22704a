/*
 * Dispatches a click by kind. 0 asks the owning PushNotificationsDialog's permission helper for
 * notification permission, 1 posts a Radio action with null data on a PageViewToolbar, and any
 * other value sends the ArticleDetailsView's article to its listener. The owner's type must match
 * kind, or the cast throws ClassCastException.
 */
package app.ui

import android.view.View
import app.events.ContentTypes
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class ClickHandler (val owner: Any, val kind: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val dialog = owner as PushNotificationsDialog
                dialog.permissionHelper.requestNotificationPermission(dialog.requireActivity())
            }
            1 -> (owner as PageViewToolbar).postAction(ContentTypes.ContentType.Radio, null)
            else -> {
                val detailsView = owner as ArticleDetailsView
                detailsView.articleListener.onArticleSelected(detailsView.article)
            }
        }
    }

}
