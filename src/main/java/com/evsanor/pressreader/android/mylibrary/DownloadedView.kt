/*
 * Inflates the expanded downloads layout and sets up its recycler as a grid with item spacing from
 * a decoration. The column count comes from an integer resource. setMode can later switch that
 * recycler between the grid and a vertical list, reusing the same stored column count.
 */
package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.gazette.android.R
import app.decoration.ClassFilterDecoration
import app.catalog.ui.LayoutMode

open class DownloadedView : FrameLayout {

    /**
     * Null when the layout has no view with that id; every later use goes through a safe call.
     */
    private val downloadsRecycler: RecyclerView?
    private var columnCount = 0

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        LayoutInflater.from(context).inflate(R.layout.my_library_view_expanded, this)

        // The integer resource is resolved into a TypedValue, whose data field holds the column
        // count.
        TypedValue().let {
            resources.getValue(R.integer.download_expanded_view_cols, it, true)
            columnCount = it.data
        }

        val gridLayoutManager = GridLayoutManager(context, columnCount)
        val placeholder = findViewById<View>(R.id.downloads_placeholder)

        downloadsRecycler = findViewById<RecyclerView>(R.id.downloads_recycler_view)?.apply {
            layoutManager = gridLayoutManager

            // Spacing is the keyline_1 dimension truncated to whole pixels.
            addItemDecoration(ClassFilterDecoration(resources.getDimension(R.dimen.keyline_1).toInt()))
        }

        val progressBar = findViewById<ProgressBar>(R.id.progress_bar)
    }

    /**
     * Each call installs a new layout manager, and Grid rebuilds it from the stored columnCount.
     */
    private fun setMode(mode: LayoutMode) {
        downloadsRecycler?.let {
            when (mode) {
                LayoutMode.Grid -> {
                    it.layoutManager = GridLayoutManager(it.context, columnCount)
                }
                LayoutMode.List -> {
                    it.layoutManager = LinearLayoutManager(it.context)
                }
            }
        }
    }
}
