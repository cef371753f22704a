package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.gazette.android.R

/**
 * Title row above a group of publications, with an optional "new" label and a "see all" link.
 */
class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var listener: Listener? = null
    private val sectionName: TextView
    private val newLabel: View
    private val seeAll: View
    /** Set by the supplements form of bind: "see all" then opens the supplements. */
    private var supplementsMode = false

    val title: CharSequence
        get() = sectionName.text

    init {
        LayoutInflater.from(context).inflate(R.layout.publications_header_view, this)
        sectionName = findViewById(R.id.section_name)
        newLabel = findViewById(R.id.section_new_label)
        seeAll = findViewById(R.id.see_all)
        seeAll.setOnClickListener {
            if (supplementsMode) listener?.onSupplementsClicked() else listener?.onHeaderClick()
        }
    }

    fun bind(title: String?, needShowSeeAll: Boolean, isNew: Boolean, standout: Boolean) {
        supplementsMode = false
        sectionName.text = title
        sectionName.setTypeface(null, if (standout) Typeface.BOLD else Typeface.NORMAL)
        newLabel.visibility = if (isNew) View.VISIBLE else View.GONE
        seeAll.visibility = if (needShowSeeAll) View.VISIBLE else View.GONE
    }

    /** A plain text header. */
    fun bind(text: String?) = bind(text, false, false, false)

    /** A section header whose "see all" link opens the supplements when shown. */
    fun bind(title: String?, showSupplements: Boolean) {
        bind(title, showSupplements, false, false)
        supplementsMode = true
    }

    interface Listener {
        fun onHeaderClick() {}

        fun onSupplementsClicked() {}
    }
}
