/*
 * Collects adapter delegates keyed by view type, numbered in the order they are added.
 */
package listadapter

import adapterdelegate.AdapterDelegate
import android.util.SparseArray

class AdapterDelegateRegistry<T> {

    val delegates = SparseArray<AdapterDelegate<T>>()

    /**
     * The first delegate gets view type 1, the next 2, and so on. Returns itself for chaining.
     */
    fun addDelegate(delegate: AdapterDelegate<T>): AdapterDelegateRegistry<T> {
        // View types start from 1
        val viewType = delegates.size()
        delegates.put(viewType + 1, delegate)
        return this
    }
}
