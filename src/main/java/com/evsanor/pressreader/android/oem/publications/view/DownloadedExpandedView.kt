/*
 * Grid variant of the downloaded-items view. setupLayout, run from the parent's init, inflates the
 * expanded layout, reads a column count and installs a grid layout manager. bind creates a new
 * adapter, loads items for a thumbnail width derived from the screen width, and on the main thread
 * shows either the placeholder or the grid.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView.DownloadsAdapter
import app.calendar.MyLibraryViewModel
import app.decoration.ClassFilterDecoration
import display.DisplayUtils
import io.reactivex.android.schedulers.AndroidSchedulers

class DownloadedExpandedView(context: Context,
                             attrs: AttributeSet?) : DownloadedView(context, attrs) {

    private var columnCount: Int = 0

    override fun bind(viewModel: MyLibraryViewModel) {
        val size = DisplayUtils.getScreenSize(context)
        val isLarge = DisplayUtils.isTablet()
        // Tablets get 40 dp side and 12 dp top padding, phones 20 dp for both; at density 2.0 a
        // tablet gets 80 px and 24 px.
        val padding = ((if (isLarge) 40 else 20) * DisplayUtils.density).toInt()
        val topPadding = ((if (isLarge) 12 else 20) * DisplayUtils.density).toInt()

        val adapter: DownloadsAdapter = DownloadsAdapter(viewModel, subscription)
        adapter.setHasStableIds(true)

        val recycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)
        // Only left and top padding are set, and turning off clipToPadding lets items scroll into
        // the padded area instead of being cut at its edge.
        recycler.setPadding(padding, topPadding, 0, 0)
        recycler.clipToPadding = false
        recycler.adapter = adapter

        // The screen width minus the fixed navigation bar size, divided per column, then reduced
        // by one keyline and by the side padding.
        val thumbWidth = ((size.x - resources.getDimension(R.dimen.nav_bar_side_fixed_size)) / columnCount).toInt() - resources.getDimension(R.dimen.keyline_1).toInt() - padding

        subscription.add(viewModel.loadItems(thumbWidth, size.x, size.y).observeOn(AndroidSchedulers.mainThread()).subscribe {
            // An empty result hides the grid without clearing the adapter, so items from an
            // earlier emission stay in it.
            if (it.isEmpty()) {
                findViewById<View>(R.id.downloads_placeholder).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility = View.GONE
            } else {
                adapter.items = it
                adapter.notifyDataSetChanged()
                findViewById<View>(R.id.downloads_placeholder).visibility = View.GONE
                findViewById<RecyclerView>(R.id.downloads_recycler_view).visibility = View.VISIBLE
            }
        })
    }

    override fun setupLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        TypedValue().also {
            // Reads the integer resource through TypedValue, following references, and keeps its
            // raw data as the column count.
            resources.getValue(R.integer.download_expanded_view_cols, it, true)
            columnCount = it.data
        }

        val layoutManager = GridLayoutManager(context, columnCount)
        findViewById<RecyclerView>(R.id.downloads_recycler_view).apply {
            this.layoutManager = layoutManager
            // Cells are spaced by one keyline, the same keyline subtracted from the thumbnail
            // width in bind.
            addItemDecoration(ClassFilterDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
        }
    }

    companion object {
        @Suppress("unused")
        const val DEFAULT_FLAG2 = 0

    }
}
