/*
 * List adapter that shows interests in SearchResultsInterestCell views created in code. It
 * compares lists with DIFF_CALLBACK. submitInterests wraps each interest in an InterestCell and
 * submits the resulting list. Binding sets the name, an optional description and a click listener.
 * When the cell has an image, binding also tags the cell with the interest's hash code and hands
 * the remaining image work to a pre-draw listener. onViewRecycled sets that tag back to 0 and
 * calls the cell's recycle.
 */
package app.hub

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.publication.Interest
import app.publications.helpers.SearchResultsInterestClickListener
import app.publications.helpers.SearchResultsInterestPreDrawListener
import app.reader.NullSafeListAdapter
import display.DisplayUtils
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.view.ImageLoaderHost
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

class InterestAdapter(val cellBinder: ImageLoaderHost, var withSpacing: Boolean) : NullSafeListAdapter<InterestAdapter.InterestCellInfo, InterestAdapter.InterestViewHolder>(DIFF_CALLBACK) {

    /**
     * 150 density-independent pixels, e.g. 300 px at density 2.0; read only in onCreateViewHolder,
     * so a change affects only holders created afterwards.
     */
    var cellWidth = (DisplayUtils.density * 150).toInt()
    /**
     * submitInterests sets this to the no-op EmptyCallback.
     */
    var tryAgainCallback: (() -> Unit)? = null

    /**
     * Every InterestCellInfo reports viewType 1, so all rows share one holder pool.
     */
    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onBindViewHolder(holder: InterestViewHolder, position: Int) {
        val item = getItem(position)
        // Items that are not InterestCell are left unbound.
        if (item is InterestCellInfo.InterestCell) {
            val interest = item.interest
            val cell = holder.itemView as SearchResultsInterestCell

            cell.setName(interest.name)

            val descriptionText = cell.description

            // The cell may have no description view; when it does, the view is hidden (GONE,
            // taking no space) for a null or empty description.
            if (descriptionText != null) {
                if (!TextUtils.isEmpty(interest.description)) {
                    descriptionText.visibility = View.VISIBLE
                    descriptionText.text = interest.description
                } else {
                    descriptionText.visibility = View.GONE
                }
            }

            cell.setOnClickListener(SearchResultsInterestClickListener(cellBinder, interest))

            if (cell.image != null) {
                // The hash marks which interest this cell was bound to; the same value is also
                // passed to the pre-draw listener.
                val tag = interest.hashCode()
                cell.setTag(tag)

                cell.viewTreeObserver.addOnPreDrawListener(SearchResultsInterestPreDrawListener(cell, tag, cellBinder, interest))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InterestViewHolder {
        val resources = parent.context.resources

        val cell = SearchResultsInterestCell(parent.context)
        // Width is fixed to cellWidth and height wraps content; with spacing on, only a right
        // margin equal to the publication cell spacing is added.
        val layoutParams = RecyclerView.LayoutParams(cellWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (withSpacing) {
            layoutParams.setMargins(0, 0, resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing), 0)
        }
        cell.layoutParams = layoutParams
        // 32 dp of elevation truncated to whole pixels, e.g. 64 at density 2.0.
        cell.elevation = (32 * DisplayUtils.density).toInt().toFloat()
        return InterestViewHolder(cell)
    }

    override fun onViewRecycled(holder: InterestViewHolder) {
        super.onViewRecycled(holder)

        val itemView = holder.itemView
        if (itemView is SearchResultsInterestCell) {
            itemView.apply {
                // Replaces the bind-time hash tag with 0.
                setTag(0)
                recycle()
            }
        }
    }

    abstract class InterestCellInfo {
        /**
         * The same constant for every subclass; getItemViewType depends on it.
         */
        val viewType = 1

        class InterestCell(val interest: Interest) : InterestCellInfo()
    }

    class InterestViewHolder(v: View) : RecyclerView.ViewHolder(v)

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<InterestCellInfo>() {

            override fun areItemsTheSame(oldCellInfo: InterestCellInfo, newCellInfo: InterestCellInfo): Boolean {
                // Two InterestCells are the same item when their names match; any pair that is not
                // two InterestCells is treated as the same item.
                val bothCells = oldCellInfo is InterestCellInfo.InterestCell && newCellInfo is InterestCellInfo.InterestCell
                return !bothCells || oldCellInfo.interest.name == newCellInfo.interest.name
            }

            override fun areContentsTheSame(oldCellInfo: InterestCellInfo, newCellInfo: InterestCellInfo): Boolean {
                if (oldCellInfo.viewType != newCellInfo.viewType) {
                    return false
                }

                // Contents compare by interestId once view types match; a pair that is not two
                // InterestCells counts as unchanged.
                val contentsTheSame = oldCellInfo is InterestCellInfo.InterestCell && newCellInfo is InterestCellInfo.InterestCell

                return !contentsTheSame || oldCellInfo.interest.interestId == newCellInfo.interest.interestId
            }
        }

        /**
         * Builds one InterestCell per interest, keeping their order, and hands the new list to
         * submitList; an empty input submits an empty list.
         */
        fun submitInterests(interestAdapter: InterestAdapter, interests: List<Interest>) {
            interestAdapter.tryAgainCallback = EmptyCallback

            val cellInfos = ArrayList<InterestCellInfo>()

            for (interest in interests) {
                cellInfos.add(InterestCellInfo.InterestCell(interest))
            }

            interestAdapter.submitList(cellInfos)
        }
    }
}
