/*
 * Lets DiffUtil compare items, taking identity from matchesId and content from matchesContent.
 */
package listadapter

import androidx.recyclerview.widget.DiffUtil
import app.equality.EqualityItem

class ItemDiffCallback<T : EqualityItem> : DiffUtil.ItemCallback<T>() {

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem.matchesContent(newItem)

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.matchesId(newItem)
}
