/*
 * LinearLayout that inflates the featured_publications_header layout into itself when constructed,
 * so the inflated views become its children. It holds a HeaderListener slot for header clicks.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evsanor.gazette.android.R

class FeaturedPublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var listener: HeaderListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    companion object {
        const val UNSET_VALUE = 0
    }

    interface HeaderListener {
        fun onHeaderClicked()
    }
}
