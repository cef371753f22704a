/*
 * Refreshes a section fragment's empty state. It inspects the adapter's row view types and scrolls
 * to the block whose item is stored under the section id in itemsByName. It chooses the
 * placeholder text by whether the interest state has a parent. Finally it shows either the
 * placeholder or the list, never both.
 */
package app.bookmarks

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.evsanor.gazette.android.R

internal class EmptyStateUpdater(private val fragment: HomeFeedSectionFragment): Runnable {
    override fun run() {
        // Counts as empty when every row is of view type 12 or 6
        val isEmpty = (0..<fragment.adapter.itemCount)
            .all {
                when (fragment.adapter.getItemViewType(it)) {
                    12,
                    6 -> true
                    else -> false
                }
            }

        (fragment.recyclerView?.layoutManager as LinearLayoutManager?)?.apply {
            // An offset of 0 places the matched block at the top edge of the list.
            scrollToPositionWithOffset(
                fragment.adapter.blocks.indexOfFirst { it.item == fragment.viewModel.itemsByName[fragment.section.sectionId] },
                0
            )
        }

        val emptyTv = fragment.requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder)
        val isInterest = fragment.interestState.hasParent()
        emptyTv.setText(
            if (isInterest) R.string.couldnt_find_any_stories
            else R.string.newsfeed_recommended_card_halfempty
        )
        // The two visibilities are set as opposites, so exactly one of the placeholder and the
        // list is shown.
        emptyTv.visibility = if (isEmpty) View.VISIBLE else View.GONE
        fragment.recyclerView?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }
}
