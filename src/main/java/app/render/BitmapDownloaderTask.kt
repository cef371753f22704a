/*
 * Loads a bitmap for an image view from a file cache in the "radio" subdirectory, keyed by a hash
 * of the URL. When the cached file is missing, empty or cannot be decoded, it falls back to
 * fetchBitmap. On success it applies the bitmap to the bound target and posts the completion
 * callback to the main thread.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.evsanor.pressreader.android.core.StorageUtils
import threading.MainThread
import java.io.File

class BitmapDownloaderTask(
  view: ImageView?,
  private val url: String?,
  private val onComplete: Runnable
) : ImageTask("BitmapDownloaderTask") {
  init {
    target.bind(view, url, true)
  }

  override fun run() {
    if (!target.isValid) {
      return
    }
    val key = BookmarksPresenter.hashKey(url)
    val cacheFile = File(StorageUtils.getSubdirectory("radio"), key)
    var bitmap: Bitmap? =
      if (cacheFile.exists() && cacheFile.length() > 0) {
        BitmapFactory.decodeFile(cacheFile.absolutePath)
      } else {
        null
      }

    // if we have existing cache file, do not try to download it again
    if (bitmap == null) {
      bitmap = fetchBitmap(null, cacheFile, url)
    }

    // The target is checked again after the possibly slow load, and onComplete is posted only when
    // a bitmap was actually applied.
    if (target.isValid && bitmap != null) {
      target.applyBitmap(bitmap)
      MainThread.getHandler().post(onComplete)
    }
  }

}
