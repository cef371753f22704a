package app.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import app.api.NdRequest
import com.evsanor.pressreader.android.core.Service
import threading.MainThread
import java.io.File
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * A background image load for one view; binding the view to a newer task makes this one stale.
 */
abstract class ImageTask(val name: String) : Runnable {

  @Volatile
  var isCancelled = false

  val target = Holder()

  /** False once cancelled or once the view was bound to another task. */
  val isActive: Boolean get() = !isCancelled && target.isValid

  fun cancel() {
    isCancelled = true
  }

  /** Downloads [url] into [cacheFile] and decodes it; null when either fails. */
  protected fun fetchBitmap(service: Service?, cacheFile: File, url: String?): Bitmap? {
    if (url == null || !NdRequest.downloadContent(service, url, cacheFile)) return null
    return BitmapFactory.decodeFile(cacheFile.absolutePath)
  }

  inner class Holder {
    val outer: ImageTask get() = this@ImageTask
    var placeholder: WeakReference<View?>? = null
    private var view: WeakReference<ImageView>? = null
    var key: String? = null
      private set

    val isValid: Boolean
      get() = view?.get()?.let { synchronized(bound) { bound[it] } } === this

    /** Binds [view] to this task; unless [keepImage], its current image is cleared. */
    fun bind(view: ImageView?, key: String?, keepImage: Boolean) {
      this.key = key
      if (view == null) return
      this.view = WeakReference(view)
      synchronized(bound) { bound[view] = this }
      if (!keepImage) view.setImageBitmap(null)
    }

    fun applyBitmap(bitmap: Bitmap?) {
      MainThread.getHandler().post(DispatchRunnable(this, view?.get(), bitmap, 0))
    }

    /** Shows [bitmap]; with none and [failed], the view is shown empty. */
    fun finish(bitmap: Bitmap?, failed: Boolean) {
      if (bitmap != null || failed) applyBitmap(bitmap)
    }
  }

  companion object {
    private val bound = WeakHashMap<ImageView, Holder>()
  }
}
