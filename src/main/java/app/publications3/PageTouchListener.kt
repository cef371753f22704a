/*
 * Opens the default search with freshly created default newspaper filters when a touch on the
 * watched view in the publications fragment ends.
 */
package app.publications3

import android.view.MotionEvent
import android.view.View
import app.navigation.AccountInfo
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters

class PageTouchListener(private val owner: PublicationsFragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only the finger lift acts, so one gesture opens search once rather than once for each
        // down or move event.
        if (event.action == MotionEvent.ACTION_UP) {
            owner.appNavigator.openSearchDefault(
                (owner.activity as AccountInfo).navRouter,
                NewspaperFilters.createDefault(),
                false
            )
        }
        // Consuming every event, the down event included, keeps the rest of the gesture coming to
        // this listener up to ACTION_UP.
        return true
    }
}
