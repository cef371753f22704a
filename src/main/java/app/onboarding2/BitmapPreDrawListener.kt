/*
 * Runs the deferred fetch for BitmapLoader once the view is about to draw, so its measured width
 * is known. The fetch builds low-quality thumbnail params sized from that width and passes them to
 * the loader's requester. The completion is wrapped in BitmapResultCallback, which checks the tag
 * again on delivery.
 */
package app.onboarding2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewTreeObserver
import app.render.DimensionUtils
import app.render.IssueThumbnailParams
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class BitmapPreDrawListener(
    private val view: View,
    private val tagId: Int,
    private val loader: BitmapLoader,
    private val newspaperInfo: NewspaperInfo,
    private val completion: (bitmap: Bitmap) -> Unit
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val vto = view.viewTreeObserver
        // Removing itself first makes the listener one-shot, so later frames do not fetch again.
        vto.removeOnPreDrawListener(this)

        // Skip if the view was rebound to another issue in the meantime
        if (view.tag == tagId) {
            loader.fetchBitmap(view, newspaperInfo, completion)
        }

        // Returning true lets the current frame draw unchanged.
        return true
    }
}

fun BitmapLoader.fetchBitmap(view: View, newspaperInfo: NewspaperInfo, completion: (bitmap: Bitmap) -> Unit) {
    val params = IssueThumbnailParams(newspaperInfo).apply {
        width = DimensionUtils.toImageWidth(view.width)
        highQuality = false
    }

    val tagId = newspaperInfo.hashCode()
    // The hash is the same one loadBitmap wrote, so a direct call that skips loadBitmap is still
    // guarded by the result callback.
    view.tag = tagId

    // With no requester set, nothing is requested and the completion never runs.
    this.requester?.requestBitmap(
        params, BitmapResultCallback(
            view = view, tagId = tagId, callback = completion
        )
    )
}
