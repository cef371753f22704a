package app.reader

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses take their data some other way, because bind has no parameters.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind()

    // Called when the holder is recycled; holders that keep subscriptions or listeners release them here.
    open fun unbind() {}
}
