/*
 * Refreshes a FlowFragment's list when run, and does nothing if it has no recycler view or
 * adapter.
 */
package app.flow.listeners

import com.evsanor.pressreader.android.flow.base.FlowFragment

class FlowAdapterRefreshRunnable(val fragment: FlowFragment) : Runnable {

    override fun run() {
        fragment.recyclerView?.adapter?.notifyDataSetChanged()
    }
}
