/*
 * Receives a decoded bitmap from a Glide request and publishes it as the payment screen's cover
 * image through the view model's live data.
 */
package payment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class BitmapTarget(private val viewModel: PaymentViewModel) : CustomTarget<Bitmap>() {

    override fun onResourceReady(p0: Bitmap, p1: Transition<in Bitmap>?) {
        viewModel.coverLive.value = p0
    }

    override fun onLoadCleared(p0: Drawable?) {

    }
}
