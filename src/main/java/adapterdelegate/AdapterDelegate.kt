package adapterdelegate

import android.view.ViewGroup
import listadapter.BaseViewHolder

/**
 * One row type of a delegating adapter: says whether it shows the item at a position, makes its
 * view holder and binds the item to it.
 */
interface AdapterDelegate<T> {
    fun matchesItem(items: T, position: Int): Boolean

    fun createViewHolder(parent: ViewGroup): BaseViewHolder

    fun bindItem(items: T, position: Int, holder: BaseViewHolder)
}
