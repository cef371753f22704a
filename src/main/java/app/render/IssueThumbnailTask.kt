/*
 * Loads an issue's cover thumbnail. After a short cancellable delay it decodes an RGB_565 bitmap
 * from a hashed cache file, or else downloads one through the issue's preferred service, then
 * hands it to the bound target. isActive is checked between slow steps so a task that is no longer
 * active stops early. If nothing was published and the load is not a full download, the finally
 * block finishes the target as failed.
 */
package app.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.ImageView
import app.api.ImageUrlProvider
import app.di2.AppComponent2 as AppComponent
import com.evsanor.pressreader.android.core.StorageUtils
import logging.Logger
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference
import zip.StreamUtils

class IssueThumbnailTask(
  view: ImageView,
  private val params: LoadIssueThumbnailParams
) : ImageTask("LoadIssueThubmnailTask") {

  init {
    target.placeholder = WeakReference(null)
    target.bind(view, params.buildUrlQuery(), params.fullDownload)
  }

  /**
   * Set only after publishResult hands a bitmap to the target; run's finally block reads it so a
   * published result is not followed by a failure finish.
   */
  private var completed = false

  /**
   * Loads the thumbnail from the cache file or downloads it.
   */
  private fun loadThumbnail(): Bitmap? {
    if (!isActive) return null
    val cacheFile = cacheFile(params)
    var bitmap = decodeCachedFile(cacheFile)
    if (!isActive) return null

    if (bitmap == null) {
      val service = params.findService()
      var baseUrl: String? = null
      if (service != null) {
        baseUrl = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
      }
      // With no service or an empty thumbnail base URL there is nothing to fetch, so the method
      // returns null without a network call.
      if (TextUtils.isEmpty(baseUrl)) {
          return null
      }
      if (!isActive) return null
      bitmap = fetchBitmap(service, cacheFile, baseUrl + params.buildUrlQuery());
    }
    if (bitmap != null && isActive) {
      // store the thumbnail size on the issue when it is not known yet
      val np = params.newspaper
      // hiddenCount and priority hold the bitmap width and height here; if either is not positive,
      // the size counts as unknown, so both are overwritten and the issue is saved.
      if (np.hiddenCount <= 0 || np.priority <= 0) {
        np.hiddenCount = bitmap.width
        params.newspaper.priority = bitmap.height
        AppComponent.getInstance().settings.saveIssue(params.newspaper)
      }
      if (isActive) {
        return bitmap
      }
    }
    return null
  }
  
  private fun cacheFile(params: LoadIssueThumbnailParams): File {
    val key = BookmarksPresenter.hashKey(params.buildUrlQuery())
    // Cache files are spread over subdirectories named by the first character of the hash key.
    val subdir = StorageUtils.getSubdirectory("store_thumbnail/${key[0]}")
    return File(subdir, key);
  }

  private fun decodeCachedFile(file: File): Bitmap? {
    if (file.exists() && file.length() > 0) {
      var inputStream: FileInputStream? = null
      try {
        inputStream = FileInputStream(file)
        if (!isActive)
          return null

        val options = BitmapFactory.Options()
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, with no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        return BitmapFactory.decodeFile(file.absolutePath, options)
      } catch (ex: Exception) {
        Logger.d(ex)
      } finally {
        StreamUtils.close(inputStream)
      }
    }
    return null
  }

  private fun publishResult(bitmap: Bitmap?, params: LoadIssueThumbnailParams) {
    if (!isActive) {
      return
    }

    if (isActive) {
      target.finish(bitmap, false)
      completed = true
    }
  }

  override fun run() {

    if (!isActive || params.newspaper.issueDate == null) {
      return
    }

    try {
      var canceled = false;
      var ticks = 0;

      // wait up to 100 ms in 5 ms steps, stopping early once the task is no longer active
      while (ticks < 100) {
        try {
          Thread.sleep(5)
          if (!isActive)
          {
            canceled = true
            break
          }
          ticks += 5;
        } catch (ignored: InterruptedException) {
          Logger.log(ignored)
          canceled = true
          break
        }
      }
      if (!canceled && isActive) {
        val bitmap = loadThumbnail()
        if (bitmap != null) {
          publishResult(bitmap, params)
        }
      }
    } catch (e: Exception) {
      Logger.d(e)
    } finally {
      if (!completed && !params.fullDownload && isActive) {
        target.finish(null, true)
      }
    }
  }
}
