/*
 * Passes each IssueHolder it receives to the download progress view through setMylibraryGroup.
 */
package app.mylibrary

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import app.library.actions.IssueHolder

class MylibraryGroupAction(
    private val downloadProgress: NewspaperDownloadProgress
) : Function1<IssueHolder, Unit> {

    override fun invoke(mylibraryGroup: IssueHolder) { // set group task
        downloadProgress.setMylibraryGroup(mylibraryGroup)
    }

}
