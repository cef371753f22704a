/*
 * A callback that applies each received download state to the progress view, always passing -1 as
 * the second argument to setState.
 */
package app.mylibrary

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadStateResetCallback(private val progress: NewspaperDownloadProgress) : (NewspaperDownloadProgress.DownloadState) -> Unit {
    public override fun invoke(t: NewspaperDownloadProgress.DownloadState) {
        progress.setState(t, -1)
    }
}
