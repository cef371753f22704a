/*
 * Adapts Glide's bitmap loading to a plain callback: it requests a square bitmap of the given size
 * and passes each loaded result to onLoaded.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(
    size: Int,
    private val onLoaded: (bitmap: Bitmap) -> Unit
) : CustomTarget<Bitmap>(size, size) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        onLoaded(resource)
    }

    /**
     * Holds no bitmap reference of its own, so there is nothing to release when the load is
     * cleared.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        return
    }
}
