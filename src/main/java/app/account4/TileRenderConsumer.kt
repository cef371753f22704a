/*
 * Dispatches a value either to a plain callback or, for any kind other than 0, 1 or 2, to tile
 * rendering for a paged view. In the rendering path the value is a PageTiles and the target its
 * TiledPageView: stale, shown or in-progress tiles are dropped, and a buffer sized from the owner
 * view is reused or allocated. Under a lock on the page the slice is loaded from a disk file or
 * rendered, watermarked if enabled and cached when slow. Afterwards intersecting subtiles are
 * composited, the buffer is recycled, and activeTile, pendingTile and lastTile coordinate which
 * tile is worked on.
 */
package app.account4

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import app.di2.AppComponent2
import logging.Logger
import java.io.File
import java.util.Locale
import java.util.Random
import kotlin.math.ceil
import io.reactivex.functions.Consumer

class TileRenderConsumer(
    private val target: Any,
    private val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 0 to 2 use target as a one-argument function; the cast checks only that it is
            // a function.
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            2 -> (target as (Any?) -> Unit).invoke(value)
            else -> {
                val pageTiles = value as BaseRenderView.PageTiles?

                val page = target as BaseRenderView.TiledPageView

                // Tiles rejected by isStillRequested for the current requestId are dropped before
                // any work.
                if (pageTiles == null || !page.isStillRequested(
                        pageTiles,
                        page.requestId
                    )
                ) {
                    return
                }

                val owner = page.owner

                val doc = owner.controller?.getDocument(pageTiles.page, true) ?: return

                // A tile already shown or currently being rendered is not rendered again.
                if (pageTiles == page.lastTile || pageTiles == page.activeTile) {
                    return
                }

                // only the tile that is still pending gets rendered
                if (pageTiles == page.pendingTile) {
                    // render in the background with the lowest thread priority
                    Thread.currentThread().priority = Thread.MIN_PRIORITY
                    // Marking the tile active makes a repeated call for it return at the check
                    // above until activeTile is cleared at the end.
                    page.activeTile = pageTiles
                    // Full page size at tile scale, truncated: a page 800 wide at scale 1.5 gives
                    // 1200.
                    val pageWidth = (doc.getWidth(pageTiles.page).toFloat() * pageTiles.scale).toInt()
                    val pageHeight = (doc.getHeight(pageTiles.page).toFloat() * pageTiles.scale).toInt()

                    val w = owner.width
                    val h = owner.height
                    // Stays null when the view has no size or allocation fails; rendering is then
                    // skipped.
                    var buffer: Bitmap? = null

                    // Allocate memory for the slice
                    if (w > 0 && h > 0) {
                        // the buffer is rounded up to whole 256px blocks plus one spare block
                        val bufferHeight = (ceil((h.toFloat() / 256.0f).toDouble()) + 1.0).toInt() * 256
                        // Example: a width of 1080 gives ceil(4.22) = 5, plus 1 is 6 blocks, so
                        // 1536 pixels.
                        val bufferWidth = (ceil((w.toFloat() / 256.0f).toDouble()) + 1.0).toInt() * 256

                        try {
                            // Buffers are recycled after a successful render and when the tile
                            // stops being pending; such buffers fail the isRecycled test and are
                            // replaced.
                            val currentBuffer: Bitmap? = page.tileBuffer
                            // A new buffer is made when there is none, it was recycled, or either
                            // side differs from the wanted size; only a buffer with both sides
                            // matching is reused.
                            if (currentBuffer == null || currentBuffer.isRecycled || currentBuffer.width != bufferWidth || currentBuffer.height != bufferHeight) {
                                val newBuffer = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888)
                                page.tileBuffer = newBuffer
                                Canvas(newBuffer).drawColor(-1)
                            }

                            buffer = page.tileBuffer
                        } catch (e: OutOfMemoryError) {
                            Logger.log(e)
                        } catch (e: Exception) {
                            Logger.log(e)
                        }

                    }
                    // render the tile
                    if (buffer != null) {
                        // The pending tile may have changed while the buffer was prepared; if so
                        // the buffer is recycled unused.
                        if (pageTiles == page.pendingTile) {
                            var subTileRendered = false
                            // Locking page serializes rendering with other code locking the same
                            // page; the block yields whether buffer now holds the tile.
                            val tileRendered: Boolean = synchronized(page) {
                                val document = owner.controller?.getDocument(pageTiles.page, true)
                                // The document is fetched again under the lock, since it may have
                                // been released after the first lookup.
                                if (document == null || document.isReleased) {
                                    return@synchronized false
                                }
                                // The copy takes the buffer's contents before the clear below, and
                                // watermark text is later drawn on top of it.
                                val watermarkBitmap = buffer.copy(buffer.config, true)
                                val watermarkCanvas = Canvas(watermarkBitmap)

                                val canvas = Canvas(buffer)
                                canvas.drawColor(-1)
                                val bounds = pageTiles.bounds
                                val cacheDir = BaseRenderView.getCacheDir(owner)
                                val pageDir = File(cacheDir, pageTiles.page.toString())
                                // Named from scale times 100 with no decimals and the bounds text,
                                // so scale 0.75 gives tile-75- followed by the bounds, inside a
                                // folder named after the page number.
                                val bitmapFile = File(
                                    pageDir,
                                    String.format(Locale.US, "tile-%.0f-%s", *arrayOf<Any>(pageTiles.scale * 100.0f, pageTiles.bounds))
                                )
                                // An empty file counts as missing; a decoded bitmap is drawn and
                                // returned at once, while a null decode or an error falls through
                                // to rendering.
                                if (bitmapFile.exists() && bitmapFile.length() > 0) {
                                    try {
                                        val bmOptions = BitmapFactory.Options()
                                        bmOptions.inPreferredConfig = Bitmap.Config.RGB_565
                                        val bitmap = BitmapFactory.decodeFile(bitmapFile.absolutePath, bmOptions)
                                        if (bitmap != null) {
                                            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null)
                                            return@synchronized true
                                        }
                                    } catch (t: Throwable) {
                                        Logger.log(t)
                                    }
                                }

                                val start = System.currentTimeMillis()
                                var rendered = false
                                var renderTime = 0L
                                try {
                                    // Draws the bounds region of the page at the tile scale into
                                    // buffer over the owner's background color and reports
                                    // success.
                                    rendered = document.renderPageSliceToBitmapWithBackground(
                                        buffer,
                                        pageTiles.page,
                                        bounds.left,
                                        bounds.top,
                                        bounds.width(),
                                        bounds.height(),
                                        pageTiles.scale,
                                        pageTiles.scale,
                                        owner.backgroundColor
                                    )
                                    renderTime = System.currentTimeMillis() - start

                                    if (rendered && AppComponent2.getInstance().appConfiguration.watermark.enabled) {
                                        val service = AppComponent2.getInstance().serviceManager()
                                            .getOrDefaultByName(owner.currentPage.issue.publication.serviceName)
                                        val watermark = owner.watermarkText.getWatermark(service)

                                        // repeat the watermark every 512px with a random offset
                                        var row = 0
                                        // Row steps along x and column along y in 512px cells: a
                                        // 1536 wide buffer gives 1536/512+1 = 4 rows at x = 0,
                                        // 512, 1024 and 1536.
                                        while (row < buffer.width / 512 + 1) {
                                            var column = 0
                                            while (column < buffer.height / 512 + 1) {
                                                // The first row gets an offset of 0 to 49 and later
                                                // rows -50 to 49, so the first row never shifts left
                                                // of the edge; columns do the same on y.
                                                val offsetX = Random().nextInt(50 + if (row == 0) 0 else 50) - if (row == 0) 0 else 50
                                                val offsetY = Random().nextInt(50 + if (column == 0) 0 else 50) - if (column == 0) 0 else 50

                                                val x = (row * 512) + offsetX
                                                // Adding the text size moves the baseline down so
                                                // first-row text sits inside the top edge.
                                                val y = (column * 512 + owner.textPaint.textSize) + offsetY
                                                watermarkCanvas.drawText(watermark, x.toFloat(), y.toFloat(), owner.textPaint)

                                                column++
                                            }
                                            row++
                                        }
                                        canvas.drawBitmap(watermarkBitmap, 0.0f, 0.0f, owner.watermarkPaint)
                                    }
                                } catch (e: Exception) {
                                    Logger.log(e)
                                    return@synchronized false
                                }

                                // slow slices are cached on disk
                                if (rendered) {
                                    // Only renders over 1000 ms are written, using buffer as it
                                    // now stands, watermark included; a write error is logged and
                                    // does not change the result.
                                    if (renderTime > 1000) {
                                        try {
                                            BaseRenderView.cachePageBitmap(owner, buffer, bitmapFile)
                                        } catch (t: Throwable) {
                                            Logger.log(t)
                                        }
                                    }
                                }

                                return@synchronized rendered
                            }

                            if (tileRendered) {
                                // check if we have subtiles we need to render and composite
                                if (pageTiles.tiles.isNotEmpty()) {
                                    for (t in pageTiles.tiles) {
                                        val tileBounds = t.bounds
                                        if (tileBounds != null) {
                                            // Only subtiles overlapping the tile are rendered from
                                            // buffer; one non-null bitmap is enough to mark
                                            // success.
                                            if (Rect.intersects(pageTiles.bounds, tileBounds)) {
                                                t.bitmap = page.renderSubTile(t, buffer, pageTiles.bounds, pageWidth, pageHeight)
                                                if (t.bitmap != null)
                                                    subTileRendered = true
                                            }
                                        }
                                    }
                                }
                                // recycle tile
                                buffer.recycle()

                                val callback = page.callback
                                // lastTile is set only when a subtile was rendered, a callback
                                // exists, the request is still current and the tile is not
                                // complete; later calls for it then stop at the early check.
                                if (subTileRendered && callback != null && page.isStillRequested(
                                        pageTiles,
                                        page.requestId
                                    ) && !pageTiles.isComplete
                                ) {
                                    page.lastTile = pageTiles
                                }
                            }
                        } else {
                            buffer.recycle()
                        }
                    }

                    // Reached after both a rendered and a skipped tile, so the tile can be
                    // requested again; postInvalidate then requests a redraw of the owner.
                    page.activeTile = null
                    owner.postInvalidate()

                }
            }
        }
    }
}
