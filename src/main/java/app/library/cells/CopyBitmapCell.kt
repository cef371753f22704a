/*
 * Cover cell that runs each loaded bitmap through Bitmap.createBitmap over its full bounds and
 * then through roundCorners. The title and date flags go to RoundedCoverCell, and the flag between
 * them is fixed to false.
 */
package app.library.cells

import android.graphics.Bitmap
import app.cover.cell.RoundedCoverCell
import io.reactivex.disposables.CompositeDisposable
import app.ui4.PublicationConfig

class CopyBitmapCell(
    newspaper: PublicationConfig,
    subscription: CompositeDisposable,
    baseUrl: String,
    containerWidthPx: Int,
    containerHeightPx: Int,
    showTitle: Boolean,
    showDate: Boolean
) : RoundedCoverCell(newspaper, subscription, baseUrl, containerWidthPx, containerHeightPx, showTitle, false, showDate) {

    override fun processBitmap(bitmap: Bitmap): Bitmap {
        val copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
        return roundCorners(copy)
    }
}
