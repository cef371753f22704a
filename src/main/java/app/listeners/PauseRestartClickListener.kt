package app.listeners

import android.view.View
import android.widget.ImageView
import com.evsanor.pressreader.android.ReaderActivity
import app.article5.AdItem

/**
 * Logs the gallery pause/restart event, pauses playback and posts the ready check
 * on the view's handler.
 */
class PauseRestartClickListener(
    val activity: ReaderActivity,
    val view: ImageView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = activity
        val view = view
        // The event is logged before playback pauses, using the issue values current at click
        // time.
        activity.analyticsTracker.logPageEvent(
            AdItem.MediaType.imageGallery,
            "pauseReStart",
            activity.issueDate.value,
            activity.issueSlug.value,
            activity.issuePage.value,
        )
        activity.pausePlayback()
        // View.handler is null while the view is detached, so this must only run once the view is
        // attached.
        val handler = view.handler
        handler.post(activity.checkReadyRunnable)
    }
}
