package media

import com.evsanor.pressreader.android.NewspaperView

/**
 * Posted when a media link opens: hides the page view's navigation panel once the media shows.
 */
class MediaLinkRunnable(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        view.navigationPanel?.hide()
    }
}
