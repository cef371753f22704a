/*
 * Runs one of two jobs, chosen by type: type 0 polls a ReaderActivity until the pager's current
 * page view shows an image, then schedules the auto advance; any other type loads an
 * ArticleDetailsView header image at that view's maximum width. The target must match its type, or
 * the cast throws ClassCastException.
 */
package app.listeners

import com.appsflyer.R
import com.evsanor.pressreader.android.ReaderActivity
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.view.TouchImageView
import com.evsanor.pressreader.android.databinding.ReaderBinding

class CheckReadyRunnable(val target: Any, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // ReaderActivity runnable: start auto advance once the current image is loaded, else check again later
                val activity = target as ReaderActivity
                val adapter = (activity.binding as ReaderBinding).pager.adapter as? ReaderActivity.PageAdapter
                val view = adapter?.currentView
                val imageView = view?.findViewById<TouchImageView>(R.id.image)
                if (imageView?.drawable != null) {
                    // Removing before posting leaves at most one auto advance pending, due 3
                    // seconds later.
                    activity.handler.removeCallbacks(activity.autoAdvance)
                    activity.handler.postDelayed(activity.autoAdvance, 3000L)
                } else {
                    activity.handler.postDelayed(activity.checkReadyRunnable, 200L)
                }
            }
            else -> {
                // ArticleDetailsView runnable
                val detailsView = target as ArticleDetailsView
                detailsView.loadHeaderImage(detailsView.getImageMaxWidth())
            }
        }
    }
}
