/*
 * Binding clears the thumbnail instead of loading one; itemView must be a NewspaperThumbnailView
 * or the cast throws ClassCastException.
 */
package app.thumbnail.ui

import android.view.View
import app.reader.BaseViewHolder
import com.evsanor.pressreader.android.thumbnail.NewspaperThumbnailView

class ThumbnailViewHolder(itemView: View) : BaseViewHolder(itemView) {
    override fun bind() {
        (itemView as NewspaperThumbnailView).clearThumbnail()
    }
}
