/*
 * Inflates the search header layout into this row and keeps its title view for callers to fill.
 */
package com.evsanor.pressreader.android.search

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.gazette.android.R

class SearchHeaderListItem(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val txtTitle: TextView

    init {
        txtTitle = LayoutInflater.from(context).inflate(R.layout.search_header, this)
            .findViewById<View>(com.comscore.R.id.title) as TextView
        // Disabled and non-clickable, so the header ignores taps.
        setEnabled(false)
        isClickable = false
    }
}
