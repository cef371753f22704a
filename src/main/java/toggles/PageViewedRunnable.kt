package toggles

import com.evsanor.pressreader.android.NewspaperView

/**
 * Posted after a page change; once the page stayed in view for the delay, its stats are tracked.
 */
class PageViewedRunnable(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        if (!view.isFinishing) view.trackPageStats()
    }
}
