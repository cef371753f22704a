/*
 * Runs as an Rx Action that fills an issue row: it builds a thumbnail model from the view model
 * and the fragment's subscription, sets the date text, binds the thumbnail view and then resizes
 * its inner image.
 */
package app.mylibrary

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.calendar.NewspaperItemViewModel
import io.reactivex.functions.Action
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView

class IssueThumbnailBinder(
    private val viewModel: NewspaperItemViewModel,
    private val owner: OemOrderFragment,
    private val itemView: View
) : Action {

    override fun run() {
        val thumbnailModel =
            viewModel.createItemViewModel(owner.subscription)
        itemView.findViewById<TextView>(R.id.issue_date).text = viewModel.formatIssueDate()
        val thumbnailView = itemView.findViewById<OrderThumbnailView>(R.id.thumbnailView)
        thumbnailView.bind(thumbnailModel)
        // The height is read from thumbnailView.height when this runs, so it is 0 if the view has
        // not been laid out yet.
        thumbnailView.findViewById<ImageView>(R.id.thumbnail).layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                thumbnailView.height
            )
        thumbnailView.invalidate()
    }
}
