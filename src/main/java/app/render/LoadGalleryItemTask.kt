/*
 * Loads a gallery bitmap by resource id and applies it scaled to targetWidth with its aspect ratio
 * kept. For example, 400x300 with targetWidth 200 gives a ratio of 0.5 and a 200x150 bitmap. With
 * targetWidth 0 or less, nothing is applied.
 */
package app.render

import android.graphics.Bitmap
import android.widget.ImageView
import app.article5.AdItem

class LoadGalleryItemTask(
  view: ImageView?,
  private val resourceId: String,
  private val targetWidth: Int
) : ImageTask("LoadGalleryItemTask") {
  init {
    target.bind(view, resourceId, false)
  }

  override fun run() {
    val bitmap = AdItem.loadBitmap(resourceId) ?: return
    if (targetWidth > 0) {
      val ratio = targetWidth * 1.0f / bitmap.width
      target.applyBitmap(
        Bitmap.createScaledBitmap(bitmap, targetWidth, (bitmap.height * ratio).toInt(), true)
      )
    }
  }
}
