/*
 * Runs the inherited PdfTask render and afterwards posts onComplete to the main thread handler.
 */
package app.render

import android.widget.ImageView
import app.playback.odyssey.PdfDocument
import app.library2.LibraryItem
import threading.MainThread

class PdfThumbnailTask(
  document: PdfDocument?,
  view: ImageView?,
  mediaItem: LibraryItem?,
  width: Int,
  height: Int,
  val onComplete: Runnable
) : PdfTask(document, view, mediaItem, width, height) {

  override fun run() {
    super.run()
    MainThread.getHandler().post(onComplete);
  }
}
