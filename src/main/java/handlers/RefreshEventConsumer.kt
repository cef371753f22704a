package handlers

import com.evsanor.pressreader.android.NewspaperView
import events.RefreshEvent
import io.reactivex.functions.Consumer

/** Refreshes the page view's download progress and controls when the library reloads. */
class RefreshEventConsumer(val view: NewspaperView, val kind: Int) : Consumer<RefreshEvent> {
    override fun accept(event: RefreshEvent) {
        view.updateDownloadProgress()
        view.updateControls()
    }
}
