/*
 * Base controller that, from construction on, listens for LibraryItemEvent on the event bus. For
 * each event it removes the item from the library on the computation scheduler, then downloads and
 * opens the same newspaper issue.
 */
package app.articledetails

import app.events.LibraryItemEvent
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.rx2.EventBus
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import io.reactivex.schedulers.Schedulers

abstract class IssueController : BaseController() {

    init {
        // Subscribed once in init, so it stops when onDestroyView clears subscription and is not
        // renewed for a later view.
        subscription.add(
            EventBus.instance.ofType(LibraryItemEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    with(event.item) {
                        // The id and date are captured before removeFromLibrary, and the reopen
                        // uses those captured values.
                        val cid = cid
                        val date = issueDate
                        removeFromLibrary()
                        NewspaperOpener.downloadAndOpen(
                            activityAsBase,
                            OpenNewspaperTask.OpenOptions(NewspaperInfo.create(cid, date)),
                            null
                        )
                    }
                })
    }
}
