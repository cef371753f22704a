package app.mylibrary

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import kotlin.jvm.functions.Function1
import app.library.actions.MyLibraryGroup

/**
 * Passes each download group state to the progress view so it can show the matching task.
 */
class MylibraryGroupAction(
    private val downloadProgress: NewspaperDownloadProgress
) : Function1<MyLibraryGroup, Unit> {

    override fun invoke(mylibraryGroup: MyLibraryGroup) { // set group task
        downloadProgress.setMylibraryGroup(mylibraryGroup)
    }

}
