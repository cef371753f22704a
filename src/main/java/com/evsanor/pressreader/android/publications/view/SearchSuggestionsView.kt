/*
 * Shows search suggestions in a recycler that is set up once during construction; callers store a
 * SuggestionListener in clickedListener for selections and dismissal. The disposable container is
 * cleared on detach.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.publications.helpers.TitleSpanLookup
import com.evsanor.gazette.android.R
import display.DisplayUtils
import io.reactivex.disposables.CompositeDisposable

class SearchSuggestionsView @JvmOverloads constructor(context: Context, attrs:
AttributeSet? = null, defStyleAttr: Int = defaultStyle) : FrameLayout(context, attrs,
	defStyleAttr) {
	private val disposables: CompositeDisposable = CompositeDisposable()
	lateinit var itemsRecycler: RecyclerView

	var clickedListener: SuggestionListener? = null

	init {
		val view = LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)
		if (view != null) {
			itemsRecycler = view.findViewById(R.id.search_suggestions_items_view)
			configureRecycler()
		}
	}

	private fun configureRecycler() {
		itemsRecycler.run {
			// Clears any existing decorations; none are added afterwards.
			while (itemDecorationCount > 0) {
				removeItemDecorationAt(0)
			}
			// Tablets get a two-column grid whose span sizes come from TitleSpanLookup; other
			// devices get a single-column list.
			layoutManager = if (DisplayUtils.isTablet()) GridLayoutManager(context, 2).apply {
				spanSizeLookup = TitleSpanLookup(this@SearchSuggestionsView)
			} else LinearLayoutManager(context)
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		disposables.clear()
	}

	interface SuggestionListener {
		fun onSuggestionSelected(text: String, isKeyword: Boolean)
		fun onDismissed()
	}

	companion object {
		/**
		 * Zero as defStyleAttr means no default style attribute is applied.
		 */
		private const val defaultStyle = 0
	}
}
