/*
 * Performs one of two deferred actions chosen by kind. Kind 0 puts a bitmap into a view bound to
 * an ImageTask holder and hides that holder's placeholder. Any other kind runs JavaScript in a
 * WebView and then an optional callback. The three untyped fields are cast according to kind, so
 * callers must pass types that match the kind.
 */
package app.render

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import io.jalbetix.androidsdk.webview.WebView
import app.reader.BitmapTarget

internal class DispatchRunnable(
    private val target: Any?,
    private val argument: Any?,
    private val callback: Any?,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as ImageTask.Holder
                val view = argument as View?
                val bitmap = callback as Bitmap?
                if (!holder.isValid || holder.outer.isCancelled) return
                when (view) {
                    is BitmapTarget -> bitmap?.let(view::setViewImageBitmap)
                    is ImageView -> view.setImageBitmap(bitmap)
                }
                view?.visibility = View.VISIBLE
                val placeholderView = holder.placeholder?.get()
                if (placeholderView != null) {
                    placeholderView.visibility = View.INVISIBLE
                }
            }
            else -> {
                val webView = target as WebView
                val javascript = argument as String
                val jsCallback = callback as (() -> Unit)?
                webView.evaluateJavascript(javascript) { jsCallback?.invoke() }
            }
        }
    }
}
