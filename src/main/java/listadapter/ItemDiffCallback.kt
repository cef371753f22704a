package listadapter

import androidx.recyclerview.widget.DiffUtil

class ItemDiffCallback<T : DiffItem> : DiffUtil.ItemCallback<T>() {

    /**
     * Content check delegates to the item's hasSameContent.
     */
    override fun a(oldItem: T, newItem: T): Boolean = oldItem.hasSameContent(newItem)

    /**
     * Identity check delegates to the item's isSameItem.
     */
    override fun b(oldItem: T, newItem: T): Boolean = oldItem.isSameItem(newItem)
}
