package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.publications.helpers.PublicationsFilterClickListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.BookCategory
import com.evsanor.pressreader.android.publications.model.Region
import display.DisplayUtils

/**
 * The filter popup of the publications screens: a header and one list (categories, countries,
 * languages, regions or book genres) over a dimmed backdrop. The fragment fills the list with the
 * adapter of the popup it opens; the adapters' forwarders report the choice to listener. A tap on
 * the backdrop dismisses it. On tablets it drops down under the control that opened it, on phones
 * it rises from the bottom.
 */
class PublicationsFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface FilterViewListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter?)
        fun onLanguageSelected(language: Language, filter: NewspaperFilter)
        fun onRegionSelected(region: Region)
        fun onCountrySelected(country: Country, filter: NewspaperFilter)
        fun onBookCategorySelected(bookCategory: BookCategory, filter: NewspaperFilter)
        fun onDismiss()
    }

    @JvmField
    var listener: FilterViewListener? = null

    /** The panel that holds the header and the list; the fragment moves it under the anchor. */
    val container: LinearLayout = LinearLayout(context)
    private val header = TextView(context)
    private val itemsView = RecyclerView(context)
    private var decoration: RecyclerView.ItemDecoration? = null

    init {
        visibility = GONE
        setBackgroundColor(Color.argb(0x66, 0, 0, 0))
        setOnClickListener(PublicationsFilterClickListener(this))
        val padding = (16 * DisplayUtils.density).toInt()
        header.setPadding(padding, padding, padding, padding / 2)
        itemsView.id = R.id.publications_filter_items_view
        itemsView.layoutManager = LinearLayoutManager(context)
        container.orientation = LinearLayout.VERTICAL
        container.setBackgroundColor(Color.WHITE)
        // Taps on the panel stay there instead of reaching the backdrop.
        container.isClickable = true
        container.addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        container.addView(itemsView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val panelWidth = if (isDropDown()) (320 * DisplayUtils.density).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
        addView(container, LayoutParams(panelWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = if (isDropDown()) Gravity.TOP or Gravity.START else Gravity.BOTTOM
        })
    }

    fun setListener(value: FilterViewListener?) {
        listener = value
    }

    fun isDropDown(): Boolean = DisplayUtils.isTablet()

    /** Titles the list and swaps its item decoration (null for none). */
    fun setHeader(title: String, itemDecoration: RecyclerView.ItemDecoration?) {
        header.text = title
        decoration?.let { itemsView.removeItemDecoration(it) }
        decoration = itemDecoration
        itemDecoration?.let { itemsView.addItemDecoration(it) }
    }
}
