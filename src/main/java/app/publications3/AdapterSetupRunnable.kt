/*
 * Fills a RecyclerView with hub items when run, reusing the fragment's stored adapter if there is
 * one, otherwise creating a new adapter, storing it on the fragment and attaching it.
 */
package app.publications3

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.hub.PublicationsAdapter2
import com.evsanor.pressreader.android.publications.model.HubItemView

class AdapterSetupRunnable(private val view: View, private val fragment: PublicationsFragment, private val recyclerView: RecyclerView, private val items: List<HubItemView<*>>) : Runnable {
    override fun run() {
        fragment.adapter?.apply {
            splitGridIntoRows(items, recyclerView.context)
        } ?: PublicationsAdapter2(fragment.viewModel).apply {
            listener = HubActionListener(fragment)
            fragment.adapter = this
            // The width is set before the rows are split, while a reused adapter keeps whatever
            // width it already has.
            availableWidth = view.measuredWidth
            splitGridIntoRows(items, view.context)
            recyclerView.adapter = this
        }
    }
}
