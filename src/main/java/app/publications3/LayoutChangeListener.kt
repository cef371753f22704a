/*
 * Re-binds publications rows when the recycler view's measured width changes. When the new width
 * differs from the adapter's stored width, it is saved, and each contiguous run of PublicationsRow
 * items gets one range-changed notification. endRangeExclusive is -1 while no run is open;
 * otherwise it holds the run's start.
 */
package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.model.HubItemView

class LayoutChangeListener(
    private val fragment: PublicationsFragment,
    private val publicationsRecyclerView: RecyclerView) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val adapter = fragment.adapter
        if (adapter != null && adapter.availableWidth != publicationsRecyclerView.measuredWidth) {
            adapter.availableWidth = publicationsRecyclerView.measuredWidth
            var startRangeInclusive = 0
            var endRangeExclusive = -1
            for (pos in 0 until adapter.itemCount) {
                if (adapter.currentList[pos] is HubItemView.PublicationsRow) {
                    if (endRangeExclusive == -1) { // First publications row of the current run
                        endRangeExclusive = pos
                        startRangeInclusive = endRangeExclusive
                    }
                } else {
                    if (endRangeExclusive != -1) {
                        // The run ends at the first non-row item. For [header, row, row, header],
                        // a run opens at 1 and closes at 3, notifying start 1, count 2.
                        adapter.notifyItemRangeChanged(startRangeInclusive, pos - startRangeInclusive)
                        endRangeExclusive = -1
                    }
                }
            }
            // A run that reaches the end of the list has no closing item, so it is flushed here up
            // to itemCount.
            if (endRangeExclusive != -1) {
                adapter.notifyItemRangeChanged(startRangeInclusive, adapter.itemCount - startRangeInclusive)
            }
        }
    }
}
