/*
 * Glide target that receives a publication cover bitmap and sizes the fragment's thumbnail wrapper
 * before showing the bitmap in the order binding's coverImage. The first bitmap whose issue still
 * has hiddenCount zero records its width in hiddenCount and its height in priority, and dispatches
 * UpdatePreviewSize. Those stored values then set the wrapper height, which is capped at a third
 * of the display height.
 */
package com.evsanor.pressreader.android.ui

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.databinding.OrderBinding
import display.DisplayUtils

class CoverBitmapTarget(
    private val catalogPublication: Issue,
    private val fragment: PublicationDetailsFragment,
    private val binding: OrderBinding,
) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        val bitmap = resource
        // hiddenCount of zero means no size has been recorded yet, so the store and the dispatch
        // happen only once per issue.
        if (catalogPublication.hiddenCount == 0) {
            catalogPublication.hiddenCount = bitmap.width
            catalogPublication.priority = bitmap.height
            fragment.dispatch(ViewAction.UpdatePreviewSize(catalogPublication))
        }
        val fragmentBinding = fragment.binding
        // The wrapper is optional in the inflated layout, so it may be absent and the resize is
        // then skipped.
        if (fragmentBinding.orderThumbnailWrapper != null) {
            val controlWrapper = fragmentBinding.orderControlWrapper
            if (controlWrapper != null) {
                controlWrapper.measure(-1, -2)
            }
            // Cover height is limited to a third of the display height
            var coverHeight = (DisplayUtils.getDisplaySize(fragment.requireContext()).y * 0.33).toInt()
            // The check on zero width avoids a result of zero, and the check on hiddenCount avoids
            // dividing by zero. Example: display height 1920 gives a cap of 633; a wrapper 400
            // wide with a 600x900 bitmap gives 400*900/600 = 600, which is below the cap and so
            // becomes the height.
            if (fragmentBinding.orderThumbnailWrapper.width > 0 && catalogPublication.hiddenCount > 0) {
                val previewHeight = catalogPublication.priority
                val scaledHeight =
                    fragmentBinding.orderThumbnailWrapper.width * previewHeight / catalogPublication.hiddenCount
                if (coverHeight > scaledHeight) {
                    coverHeight = scaledHeight
                }
            }
            val layoutParams = fragmentBinding.orderThumbnailWrapper.layoutParams
            if (layoutParams != null) {
                layoutParams.height = coverHeight
            }
            // Without requestLayout the new height would not be laid out until some later layout
            // pass.
            fragmentBinding.orderThumbnailWrapper.requestLayout()
        }
        binding
            .coverImage
            .setImageBitmap(bitmap)
    }
}
