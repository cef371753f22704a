/*
 * Draws an article's comment-count bubble onto a page canvas and hit-tests it. render keeps the
 * bubble in a cached bitmap and rebuilds it only when the stored offsetY or lineCount no longer
 * match, or no bitmap exists. It then draws that bitmap anchored to the top-right corner of the
 * page-relative bounds. containsPoint scales the same bounds and checks them against a page
 * rectangle.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import com.evsanor.gazette.android.R
import app.reader.CommentBubble
import app.article5.Article
import display.DisplayUtils
import app.di2.AppComponent2 as AppComponent
import logging.Logger

class BubbleBadge(article: Article) : CommentBubble(article), RenderableElement {

    override fun getBounds(): RectF = bounds

    override fun getContent(): Article = article

    override fun render(
        canvas: Canvas,
        x: Float,
        y: Float,
        pageWidth: Float,
        pageScale: Float,
        rotate: Boolean,
        radius: Float
    ): RectF? {
        // A zero count draws nothing, and every path returns null, so callers never get bounds
        // back from render.
        if (position == 0) return null
        if (offsetY != pageWidth || lineCount != position || bitmap == null) {
            val scale = pageWidth / pageScale

            // The base unit is 4 × scale × DisplayUtils.dpi; with pageWidth 1000, pageScale 500
            // and dpi 2 this gives 4 × 2 × 2 = 16.
            val size = 4 * scale * DisplayUtils.dpi
            // sqrt(size²/2) equals size/√2, so a size of 16 gives a corner radius of about 11.3.
            val cornerRadius = Math.sqrt((size * size / 2f).toDouble()).toFloat()
            val textSize = AppComponent.getInstance().appContext.resources.getDimension(R.dimen.bubble_text_size).toInt() * scale
            val count = position.toString()
            textPaint.textSize = textSize

            // Narrow text, such as a single digit, is widened to a square so the bubble is never
            // narrower than it is tall.
            val textBounds = Rect().also {
                textPaint.getTextBounds(count, 0, count.length, it)
                if (it.width() < it.height()) {
                    it.right = it.left + it.height()
                }
            }
            // The body is the text plus one size margin on each side, with another size below for
            // the tail; text of 20×14 with size 16 gives 52×62.
            val dest = RectF(0f, 0f, textBounds.width() + size * 2, textBounds.height() + size * 2 + size)
            // If allocation fails, bitmap stays null, so the next render call tries again.
            bitmap?.recycle()
            bitmap = null
            val created = try {
                // Sizes are rounded up so fractional edges are not clipped; under 1 px nothing is
                // created, and any throw is logged and counted as failure.
                Math.ceil(dest.width().toDouble()).toInt().let { width ->
                    Math.ceil(dest.height().toDouble()).toInt().let { height ->
                        if (width >= 1 && height >= 1) {
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            // The cache keys change only after a successful allocation.
                            offsetY = scale
                            lineCount = position
                            true
                        } else {
                            false
                        }
                    }
                }
            } catch (t: Throwable) {
                Logger.e(t)
                false
            }

            if (created) {
                val canvasTemp = Canvas(bitmap!!)
                val path = Path().apply {
                    addRoundRect(
                        RectF(
                            0f,
                            0f,
                            dest.width(),
                            dest.height() - size
                        ), cornerRadius, cornerRadius, Path.Direction.CCW
                    )
                    // The tail is a triangle on the left edge that runs from inside the body down
                    // to the bitmap's bottom, below the body's bottom-left corner.
                    moveTo(0f, dest.height() - size * 2)
                    lineTo(0f, dest.height())
                    lineTo(size.toFloat(), dest.height() - size)
                    close()
                }
                // hatePaint is used only when dislikes outnumber likes; ties use likePaint.
                canvasTemp.drawPath(path, if (article.dislikes > article.likes) hatePaint else likePaint)
                canvasTemp.drawText(count, dest.width() / 2f, size + textBounds.height(), textPaint)
                canvasTemp.save()
            }
        }

        bitmap?.let {
            // Bounds are multiplied by pageWidth; the bitmap is centred on the right edge and sits
            // just above the top edge.
            bounds?.let { rect ->
                canvas.drawBitmap(
                    it, rect.right * pageWidth + x - it.width / 2,
                    rect.top * pageWidth + y - it.height, null)
            }
        }

        return null
    }

    /**
     * radius acts as the scale for the relative bounds; the result is true when the scaled
     * rectangle overlaps pageRect at all.
     */
    override fun containsPoint(pageRect: RectF, radius: Float): Boolean {
        val left = bounds.left * radius
        val top = bounds.top * radius
        val right = bounds.right * radius
        val bottom = bounds.bottom * radius
        return RectF(
            left,
            top,
            right, bottom  ).intersect(pageRect)
    }

}
