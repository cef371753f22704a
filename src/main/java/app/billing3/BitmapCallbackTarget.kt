/*
 * A Glide target that requests a bitmap of size by size pixels, passes each loaded bitmap to the
 * callback and does nothing when the load is cleared.
 */
package app.billing3

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

internal class BitmapCallbackTarget(private val callback: (Bitmap) -> Unit, size: Int) :
    CustomTarget<Bitmap>(size, size) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        callback(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}

}
