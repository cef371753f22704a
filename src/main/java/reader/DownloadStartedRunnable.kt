package reader

import com.evsanor.pressreader.android.NewspaperView

/** Run once the network check passes: starts the issue's download and shows its progress. */
class DownloadStartedRunnable(val view: NewspaperView, val kind: Int) : Runnable {
    override fun run() {
        view.issue?.beginDownload()
        view.updateDownloadProgress()
    }
}
