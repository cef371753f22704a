/*
 * Inflates the library filter panel and shows MyLibraryFilterAdapter rows in a vertical list. The
 * adapter's requests go to a BooleanRequestListener bound to this view. setIsPopup toggles the
 * adapter's hideSection flag.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import app.library.actions.BooleanRequestListener

class DownloadedFilterPanelView : FrameLayout {

    private var adapter: MyLibraryFilterAdapter

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        LayoutInflater.from(context).inflate(R.layout.my_library_filter_panel_view, this)

        adapter = MyLibraryFilterAdapter(context).apply {
            listener = BooleanRequestListener(this@DownloadedFilterPanelView)
        }

        findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(context)
            // Inside run, adapter names the RecyclerView property, so the qualified this is needed
            // to reach this view's field.
            adapter = this@DownloadedFilterPanelView.adapter
        }
    }

    /**
     * Reads the adapter back from the RecyclerView; it is the same instance the constructor set.
     */
    fun setIsPopup(isPopup: Boolean) {
        (findViewById<RecyclerView>(R.id.recycler_view).adapter as MyLibraryFilterAdapter).hideSection = isPopup
    }
}
