package reader

import com.evsanor.pressreader.android.NewspaperView

/** Posted after a layout change while the drawer shows: refreshes the drawer and controls. */
class DrawerRefreshRunnable(val view: NewspaperView) : Runnable {
    override fun run() {
        view.updateControls()
    }
}
