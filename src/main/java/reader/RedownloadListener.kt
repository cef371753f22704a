package reader

import android.content.DialogInterface
import com.evsanor.pressreader.android.NewspaperView

/** The redownload button of the invalid-issue dialog: downloads the issue again. */
class RedownloadListener(val view: NewspaperView) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        view.issue?.beginDownload()
        view.updateDownloadProgress()
    }
}
