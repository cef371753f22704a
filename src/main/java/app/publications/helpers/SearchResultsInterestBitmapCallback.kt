/*
 * Delivers a loaded bitmap to an interest cell only if the cell's tag still equals the position
 * given at construction; otherwise the image is dropped.
 */
package app.publications.helpers

import android.graphics.Bitmap
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestCell

class SearchResultsInterestBitmapCallback(
    private val cell: SearchResultsInterestCell,
    private val position: Int,
) : (Bitmap) -> Unit {

    override fun invoke(image: Bitmap) {
        if (cell.tag == position) {
            cell.setBitmap(image)
        }
    }
}
