/*
 * Forwards a delivered bitmap only if the view's tag still equals the hash captured at request
 * time, dropping results for rebound views.
 */
package app.onboarding2

import android.graphics.Bitmap
import android.view.View

class BitmapResultCallback(
    val view: View,
    val tagId: Int,
    val callback: (Bitmap) -> Unit
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        if (view.tag == tagId) {
            callback(bitmap)
        }
    }
}
