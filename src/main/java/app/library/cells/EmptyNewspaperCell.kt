/*
 * Cover cell built on a default Issue() with every display flag false. Each loaded bitmap goes
 * through Bitmap.createBitmap over its full bounds and then roundCorners, the same as in
 * CopyBitmapCell.
 */
package app.library.cells

import android.graphics.Bitmap
import app.cover.cell.RoundedCoverCell
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.Issue

class EmptyNewspaperCell(subscription: CompositeDisposable, baseUrl: String, containerWidthPx: Int, containerHeightPx: Int) : RoundedCoverCell(Issue(), subscription, baseUrl, containerWidthPx, containerHeightPx, false, false, false) {
    override fun processBitmap(bitmap: Bitmap): Bitmap {
        val copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
        return roundCorners(copy)
    }
}
