/*
 * When the order image changes and header alignment is on, gives the image and the thumbnail title
 * layout the same top margin. It then hides the thumbnail progress indicator and shows the logo
 * only when the thumbnail image is empty.
 */
package app.order

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.databinding.OrderBinding
import display.DisplayUtils
import com.evsanor.pressreader.android.ui.PublicationDetailsFragment
import com.evsanor.pressreader.android.view.OrderImageView

internal class OrderImageLayoutListener(val fragment: PublicationDetailsFragment, val binding: OrderBinding) :
    OrderImageView.Listener {
    override fun onImageChanged(sender: OrderImageView) {
        if (fragment.alignHeader) {
            binding.headerImage?.apply {
                val imageHeight = sender.measuredHeight
                val headerImageHeight = measuredHeight
                // The margin stays 0 unless centring is on, so a left-aligned header still resets
                // any margin applied earlier.
                var topMargin = 0

                if (fragment.centerHeader) {
                    // The image is centred in the header height minus 40dp. For example, a header
                    // of 500px at density 2 with an image of 300px gives (500-80-300)/2 = 60.
                    val delta = (headerImageHeight - (40 * DisplayUtils.density).toInt() - imageHeight) / 2f
                    // A negative delta, which occurs when the image is taller than the space, is
                    // clamped to a margin of 0.
                    topMargin = if (0f < delta) delta.toInt() else 0
                }

                (sender.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin

                (binding.thumbnailTitleLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = topMargin
                // The layout params are edited in place, so the new margins take effect only after
                // this layout request.
                sender.requestLayout()
            }
        }

        binding.orderThumbnailProgress?.apply {
            setLogoProgressVisibility(View.GONE)
            setLogoVisibility(if (!binding.orderThumbnail.isEmptyImage()) View.INVISIBLE else View.VISIBLE)
        }
    }
}
