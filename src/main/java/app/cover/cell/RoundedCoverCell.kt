/*
 * Turns a cover bitmap into one that fills the cell. processBitmap scales it to the cell width,
 * then roundCorners crops it to the cell height and clips it to a rounded rectangle. Subclasses
 * can replace the scaling and still reuse roundCorners. The corner radius comes from an app
 * dimension resource, read once per cell.
 */
package app.cover.cell

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import app.di2.AppComponent2 as AppComponent
import app.library.cells.NewspaperItem
import app.ui4.PublicationConfig
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.disposables.CompositeDisposable

open class RoundedCoverCell(newspaper: PublicationConfig, subscription: CompositeDisposable, baseUrl: String, width: Int, height: Int, autoDownloadEnabled: Boolean = false, showServiceName: Boolean = false,
                            showNle: Boolean = false,
                            mode: NewspaperFilter.FilterMode = NewspaperFilter.FilterMode.All) : NewspaperItem(newspaper, subscription, baseUrl, width, height, autoDownloadEnabled, showServiceName, showNle, mode) {
    private val cornerRadius = AppComponent.instance.appContext.resources.getDimension(R.dimen.publications_cell_corner_radius)


    override fun processBitmap(bitmap: Bitmap): Bitmap {
        // Ratio of cell width to bitmap width. For example, a 200px-wide bitmap in a 100px cell
        // gives 0.5.
        val scaledWidth = (width / bitmap.width.toFloat())

        val scaledHeight = bitmap.height * scaledWidth

        // Height never falls below the cell height. A 200x300 bitmap in a 100x200 cell scales to
        // 150, which is raised to 200 and stretches the image. Taller results are kept and cropped
        // later.
        val fitBitmap = Bitmap.createScaledBitmap(bitmap, this.width, if (scaledHeight < height) height else scaledHeight.toInt(), false)
        return roundCorners(fitBitmap)
    }

    // Crops the bitmap to the cell height and masks it with a rounded rectangle
    fun roundCorners(bitmap: Bitmap): Bitmap {
        // Crops from the top, keeping the full width and at most the cell height.
        val cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, if (bitmap.height <= height) bitmap.height else height)
        val output = Bitmap.createBitmap(cropped.width, cropped.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, cropped.width, cropped.height)
        val rectF = RectF(rect)

        paint.isAntiAlias = true
        // Starts from a fully transparent canvas, so pixels outside the rounded rectangle stay
        // clear.
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // SRC_IN keeps bitmap pixels only where the rounded rectangle was already drawn, which
        // cuts the corners. It must come after drawRoundRect.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(cropped, rect, rect, paint)

        // Detaches the output bitmap from the canvas before returning it.
        canvas.setBitmap(null)

        return output
    }

}
