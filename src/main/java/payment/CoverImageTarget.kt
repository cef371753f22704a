/*
 * Glide target that shows the loaded cover bitmap in the confirmation's order image and, once it
 * is ready, raises the card container's elevation.
 */
package payment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import display.DisplayUtils

class CoverImageTarget(private val binding: PremiumConfirmationBinding) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        binding.ivOrder.apply {
            scaleType = ImageView.ScaleType.MATRIX
            setImageBitmap(resource)
        }
        binding.cvImageContainer.apply {
            (20 * DisplayUtils.density).toInt().toFloat().run {
                cardElevation = this
                maxCardElevation = this
            }
        }
    }

    /**
     * Does nothing when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
