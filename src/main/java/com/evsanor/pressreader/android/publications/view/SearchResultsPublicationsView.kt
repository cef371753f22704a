/*
 * Shows publication search results in a vertical grid and, as an androidx Observer, rebuilds the
 * adapter's items from each search Resource. Construction inflates the layout and sets up the
 * grid, span lookup, spacing decoration and edge padding. Results are filtered against
 * hiddenPublications, which are re-added after a sorting header. On detach, the scroll state goes
 * to the weakly held SearchViewModel and onClear runs once.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.ClassFilterDecoration
import app.hub.SearchResultsPublicationsAdapter
import app.publications.helpers.ColumnSpanLookup
import app.publications.helpers.SearchResultsPublicationsLoadingObserver
import app.publications4.SearchViewModel
import app.ui4.Resource
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult
import com.evsanor.pressreader.android.view.LoadingStatusView
import androidx.lifecycle.Observer
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference

class SearchResultsPublicationsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), Observer<Resource<PublicationsSearchResult>> {
	private val disposables: CompositeDisposable = CompositeDisposable()
	private var edgePadding = -1
	/**
	 * Matched with contains, so removal from the main list depends on Newspaper equality.
	 */
	private val hiddenPublications = ArrayList<Newspaper>()
	lateinit var itemsRecycler: RecyclerView
	lateinit var loadingStatusView: LoadingStatusView
	/**
	 * Held weakly so this view doesn't keep the view model alive.
	 */
	var stateHolder = WeakReference<SearchViewModel>(null)
	val tabKey = "publicationsTab"
	private val verticalSpacing: Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)
	val cellSpacing: Int = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
	val presenter: SearchResultsPublicationsLoadingObserver = SearchResultsPublicationsLoadingObserver(this, context)

	var onClear: (() -> Unit)? = null

	init {
		val view = LayoutInflater.from(context).inflate(R.layout.search_results_publications_view, this)
		if (view != null) {
			loadingStatusView = view.findViewById(R.id.search_results_publications_loading_status_view)
			itemsRecycler = findViewById(R.id.search_results_publications_items_view)

			itemsRecycler.run {
				// Clears any decorations already present so only the spacing decoration added
				// below remains.
				while (itemDecorationCount > 0) {
					removeItemDecorationAt(0)
				}
				val columnCount = resources.getInteger(R.integer.publications_column_count)
				layoutManager = GridLayoutManager(context, columnCount).apply {
					orientation = GridLayoutManager.VERTICAL
					spanSizeLookup = ColumnSpanLookup(this@SearchResultsPublicationsView, columnCount)
				}
				ClassFilterDecoration(verticalSpacing).apply {
					excludedClasses = arrayListOf(ServiceSelectionFrameLayout::class.java)
					addItemDecoration(this)
				}
			}

			// edgePadding is still -1 when init runs, so the dimension is used; for example, 16px
			// padding and 8px cell spacing give 16 on the left and 8 on the right.
			val horizontalEdgePadding = if (edgePadding > 0) {
				edgePadding
			} else {
				resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
			}
			// the right edge leaves room for the cell spacing
			itemsRecycler.setPadding(
				horizontalEdgePadding,
				itemsRecycler.paddingTop,
				horizontalEdgePadding - cellSpacing,
				itemsRecycler.paddingBottom
			)
		}
	}

	override fun onChanged(result: Resource<PublicationsSearchResult>) {
		// Unchecked cast: an adapter of this type must be set on itemsRecycler before the first
		// result arrives, or this throws.
		val adapter = itemsRecycler.adapter as SearchResultsPublicationsAdapter
		var mainFeedItems: MutableList<HubItemView<*>>? = null

		// Only success and empty results change the list; other Resource kinds leave the shown
		// items untouched.
		if (result !is Resource.SuccessResource<*>) {
			if (result is Resource.EmptyResource<*>) {
				adapter.setItems(null)
				adapter.notifyDataSetChanged()
			}
		} else {
			(result.data as PublicationsSearchResult).newspapers.data?.let {

				// If the newspapers data is null, mainFeedItems stays null and the adapter
				// receives null.
				mainFeedItems = it.filterTo(ArrayList()) { newspaper ->
					!hiddenPublications.contains(newspaper)
				}.map {
					HubItemView.Publication(
						HubItem.Newspaper(it)
					)
				}.toMutableList()
			}

			val top = hiddenPublications.map {
				HubItemView.Publication(
					HubItem.Newspaper(it)
				)
			}.toMutableList()

			mainFeedItems?.let { mainFeed ->
				if (mainFeed.isNotEmpty() && mainFeed.last() !is HubItemView.Sorting) {
					// mainFeed holds only Publication items here, so any non-empty list gets the
					// header at index 0; results [A, B, C] with B hidden become [A, C], then
					// [Sorting, A, C], then [Sorting, B, A, C].
					mainFeed.add(DEFAULT_INDEX, HubItemView.Sorting())
				}
				// hidden publications go right after the sorting header
				if (top.isNotEmpty()) {
					mainFeed.addAll(1, top)
				}
			}

			adapter.setItems(mainFeedItems)
			adapter.isStale = result.stale
		}
	}

	override fun onDetachedFromWindow() {
		super.onDetachedFromWindow()
		// Nothing is stored if the view model has already been collected.
		stateHolder.get()?.recentSearches?.put(tabKey, itemsRecycler.layoutManager?.onSaveInstanceState())
		// clear disposes the current subscriptions but keeps the composite usable if the view is
		// attached again.
		disposables.clear()
		onClear?.invoke()
		// Nulling it makes the callback run at most once per assignment.
		onClear = null
	}

	/**
	 * Changes only the bottom padding, keeping the edge padding set in init.
	 */
	fun setBottomOffset(bottomOffset: Int) = itemsRecycler.setPadding(
		itemsRecycler.paddingLeft, itemsRecycler.paddingTop, itemsRecycler.paddingRight, bottomOffset
	)

	companion object {
		private const val DEFAULT_INDEX = 0
	}
}
