/*
 * Cover cell that scales covers to the cell height when the tall-covers flag in app configuration
 * is on; otherwise it uses the parent's width-fit scaling. Both paths end in roundCorners, which
 * crops to the cell height.
 */
package app.cover.cell

import android.graphics.Bitmap
import app.di2.AppComponent2 as AppComponent
import app.ui4.PublicationConfig
import io.reactivex.disposables.CompositeDisposable

class TallCoverCell(newspaper: PublicationConfig, subscription: CompositeDisposable, baseUrl: String, width: Int, height: Int, autoDownloadEnabled: Boolean, showServiceName: Boolean) : RoundedCoverCell(newspaper, subscription, baseUrl, width, height, autoDownloadEnabled, showServiceName) {

    /**
     * Read once when the cell is built, so this cell keeps the flag value it started with.
     */
    private val useTallLayout: Boolean = AppComponent.instance.appConfiguration.publications.tallCoversEnabled

    override fun processBitmap(bitmap: Bitmap): Bitmap {
        return if (useTallLayout) {
            val scale = height.toFloat() / bitmap.height.toFloat()
            var newWidth = (bitmap.width * scale).toInt()
            var newHeight = height
            val minTallWidth = (width * 0.7).toInt()
            // Narrow covers are widened to the minimum width, keeping their aspect ratio
            if (newWidth < minTallWidth) {
                // Example: a 100x200 cell and a 50x200 bitmap give scale 1 and width 50, which is
                // below the minimum of 70. The height becomes 200*70/50 = 280 and the width 70,
                // and roundCorners then crops to 200.
                newHeight = ((newHeight * minTallWidth) / newWidth.toFloat()).toInt()
                newWidth = minTallWidth
            }
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false)
            roundCorners(scaledBitmap)
        } else {
            super.processBitmap(bitmap)
        }
    }
}
