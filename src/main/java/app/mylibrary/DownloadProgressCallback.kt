/*
 * A callback that ignores its Boolean argument, even when it is null, and only refreshes the given
 * download progress view.
 */
package app.mylibrary

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class DownloadProgressCallback(private val progress: NewspaperDownloadProgress) : (Boolean?) -> Unit {
    public override fun invoke(t: Boolean?) {
        progress.refresh()
    }
}
