/*
 * Defers thumbnail loading for a view until its next pre-draw pass. The view is tagged with the
 * issue's hash so later steps can detect reuse, and the request goes through the requester set on
 * the loader.
 */
package app.onboarding2

import android.graphics.Bitmap
import android.view.View
import app.render.IssueThumbnailParams
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class BitmapLoader {
    var requester: BitmapRequester? = null

    interface BitmapRequester {
        fun requestBitmap(params: IssueThumbnailParams, completion: (bitmap: Bitmap) -> Unit)
    }

    fun loadBitmap(view: View, newspaperInfo: NewspaperInfo, completion: (bitmap: Bitmap) -> Unit) {
        // A later bind of the same view overwrites this tag. Both the listener and the result
        // callback compare against it before delivering.
        val tagId = newspaperInfo.hashCode()

        view.tag = tagId

        // Wait for layout so the view width is known
        view.viewTreeObserver.addOnPreDrawListener(BitmapPreDrawListener(view, tagId, this, newspaperInfo, completion))
    }
}
