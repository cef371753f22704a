/*
 * Shows the publications hub as a list of HubItemView rows. A list is submitted either directly or
 * through splitGridIntoRows, which first breaks each grid into rows of fixed width. The DiffUtil
 * callback compares each new list with the old one, and each item's type selects the view built in
 * onCreateViewHolder and filled in onBindViewHolder. Nested horizontal lists keep their scroll
 * position: onViewRecycled stores the state of section and book rows in recyclerStates under the
 * row's filter, and binding hands it back when a row with an equal filter returns. Row view events
 * go through wrapper listeners holding this adapter.
 */
package app.hub

import android.content.Context
import android.graphics.Point
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.AdViewProvider
import app.catalog.Category
import app.catalog.ui.FilterItem
import app.di2.AppComponent3
import app.di2.ComponentAccess
import app.bookmarks.TranslateClickListener
import app.publications4.PublicationsHubViewModel
import app.reader.NullSafeListAdapter
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.model.featuredContentToHubItemView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.publications.view.BannersForwarder
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.publications.view.BooksRowView
import com.evsanor.pressreader.android.publications.view.CategoriesForwarder
import com.evsanor.pressreader.android.publications.view.CategoriesView
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.FilterButtonsView
import com.evsanor.pressreader.android.publications.view.PublicationsFeaturedView
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import com.evsanor.pressreader.android.publications.view.PublicationsRowView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.view.AdWrapper
import display.DisplayUtils

/**
 * Adapter for [RecyclerView]s showing the publications hub.
 * Supports several types of rows with distinct layout and visual representation.
 *
 * Receives [HubItemView]s and displays them in corresponding order. Supports
 * [RecyclerView.Adapter.onViewRecycled] and keeps state for some of the complicated views.
 *
 * To update the content call [submitList].
 */

class PublicationsAdapter2(
    private val publicationsViewModel: PublicationsHubViewModel
) : NullSafeListAdapter<HubItemView<*>, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Width handed to every PublicationsRowView on bind; it stays 0 until the owner sets it, so it
     * should be set before publication rows are bound.
     */
    var availableWidth: Int = 0

    /**
     * Saved nested-list states, keyed by a row's idObject (its filter); written in onViewRecycled
     * and read on bind. Equal filters share one entry, and this class only overwrites entries,
     * never removes them.
     */
    private val recyclerStates = mutableMapOf<Any, Parcelable?>()

    /**
     * Set by the owner to receive the interactions that the wrapper listeners forward from row
     * views.
     */
    var listener: Listener? = null

    /**
     * Fetched once when the adapter is built; the cast throws if the held component is not an
     * AppComponent3.
     */
    private var advertisementViewBuilder: AdViewProvider =
        (ComponentAccess.ComponentHolder.component as AppComponent3).component.getAdViewProvider()
    /**
     * Interface allowing adapter to report user interaction.
     */
    interface Listener {

        fun onNewspaperFilterClick(item: HubItem.NewspaperFilter)

        fun onFilterClick(category: Category, selectedFilterItem: NewspaperFilter?)

        fun onFilterChanged(currentFilterKeyword: String?)

        fun onItemClick(item: FilterItem, adapterPosition: View)

        fun onCategorySelected(categoryId: String, categoryName: String)

        fun onBookClick(book: Book)

    }

    /**
     * Replaces each PublicationsGrid with consecutive PublicationsRow items of at most the
     * resource column count, keeps every other item in place and submits the result. For example,
     * 7 items with 3 columns give start indices 0, 3, 6 and rows of 3, 3 and 1 items. A null list
     * is passed on as null.
     */
    fun splitGridIntoRows(items: List<HubItemView<*>>?, context: Context) {
        submitList(items?.flatMap {
            if (it is HubItemView.PublicationsGrid) {
                // Read once per grid item, so a configuration with a different column count splits
                // the same grid differently.
                val columnCount = context.resources.getInteger(R.integer.publications_column_count)
                (0 until it.items.size step (columnCount)).map { startIndex ->
                    val sequence = it.items.subList(startIndex, minOf(startIndex + columnCount, it.items.size))
                    // The first flag is set when the filter has a cid or the grid has issues; the
                    // second when the filter path starts with "linked_service.".
                    HubItemView.PublicationsRow(sequence, it.filter.cid != null || it.haveIssues, it.filter.path.startsWith("linked_service."))
                }
            } else {
                listOf(it)
            }
        })
    }

    /**
     * Each branch casts itemView to the class that onCreateViewHolder builds for that type, so a
     * type and view that do not match throw here. Grid and single Publication items bind nothing,
     * so grids appear only after splitGridIntoRows has turned them into rows.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which only creates ItemViewHolder.
        holder as ItemViewHolder
        when (val view = getItem(position)) {
            is HubItemView.FeaturedPublications -> (holder.itemView as PublicationsFeaturedView).apply {
                view.let {
                    val filter = it.filter
                    // The filter is both the row's identity and the key under which its saved
                    // scroll state is looked up below.
                    idObject = filter
                    haveIssues = it.haveIssues
                    // A null search text is passed as an empty string, here and in the other bind
                    // calls.
                    bindNewspapers(
                        it.items.toHubItemViewPublications(),
                        publicationsViewModel.searchText ?: "",
                        recyclerStates[filter],
                        it.filter.mode
                    )
                }
            }
            is HubItemView.PublicationsSection -> (holder.itemView as PublicationsSectionView).apply {
                view.let {
                    val filter = it.filter
                    idObject = filter
                    // Same rule as splitGridIntoRows: a filter with a cid counts as having issues
                    // even when the item says otherwise.
                    haveIssues = it.filter.cid != null || it.haveIssues
                    // Unlike the rows built in splitGridIntoRows, sections also count as linked
                    // service in Favorites mode, not only for "linked_service." paths.
                    linkedService = it.filter.path.startsWith("linked_service.") || it.filter.mode == NewspaperFilter.FilterMode.Favorites
                    bindNewspapers(
                        it.items.toHubItemViewPublications(),
                        publicationsViewModel.searchText ?: "",
                        recyclerStates[filter],
                        it.filter.mode
                    )
                }
            }
            is HubItemView.Publication -> {}
            is HubItemView.PublicationsRow -> (holder.itemView as PublicationsRowView).apply {
                // The column count is passed again so the row lays out as many cells as
                // splitGridIntoRows put in it.
                val count = resources.getInteger(R.integer.publications_column_count)
                view.let {
                    linkedService = it.isLinkedService
                    haveIssues = it.haveIssues
                    bind(availableWidth, it.items, publicationsViewModel.searchText ?: "", count)
                }
            }
            is HubItemView.PublicationsGrid -> {}
            is HubItemView.Filters -> (holder.itemView as FilterButtonsView).apply {
                setFilters(view.items)
                // A new wrapper is set on each bind, replacing the one from the view's previous
                // item.
                listener = FilterButtonsListener(this@PublicationsAdapter2)
            }
            is HubItemView.Categories -> (holder.itemView as CategoriesView).apply categoriesView@{
                listener = CategoriesListener(this@PublicationsAdapter2)
                // Both menu sizes below are dp values scaled by density and truncated; at density
                // 2.0, 250 and 90 become 500 and 180.
                val density = DisplayUtils.getDensity()
                adapter = MenuCategoryAdapter(
                    view.items,
                    publicationsViewModel.categoriesHolder.categoryId,
                    null,
                    (250 * density).toInt(),
                    (90 * density).toInt(),
                    0
                ).apply {
                    // Clicks in the category menu go to the CategoriesView, whose own listener is
                    // the CategoriesListener set above.
                    listener = CategoriesForwarder(this@categoriesView)
                }
            }
            is HubItemView.PublicationsHeader -> (holder.itemView as PublicationsHeaderView).apply {
                view.let {
                    bind(it.title, it.needShowSeeAll, it.new, it.standout)
                    // The wrapper keeps this item, so a click reports the section that was bound
                    // here.
                    listener = PublicationsHeaderClickListener(this@PublicationsAdapter2, it)
                }
            }
            is HubItemView.FeaturedPublicationsHeader -> (holder.itemView as FeaturedPublicationsHeaderView).run {
                view.let { header ->
                    val featuredName = header.featuredTitle
                    val sectionName = header.title
                    val canShowAll = header.needShowSeeAll

                    val featuredNameView = findViewById<TextView>(R.id.featured_section_name)
                    val sectionNameView = findViewById<TextView>(R.id.section_name)

                    // With no section title, the featured name moves into the section slot and the
                    // featured slot is cleared; featuredTitle "Top" with title "" shows only "Top"
                    // as the section name.
                    if (sectionName.isEmpty()) {
                        featuredNameView.text = ""
                        sectionNameView.text = featuredName
                    } else {
                        featuredNameView.text = featuredName
                        sectionNameView.text = sectionName
                    }

                    // The see-all view is hidden with GONE, not INVISIBLE, so it takes no space
                    // when needShowSeeAll is false.
                    findViewById<View>(R.id.see_all).apply {
                        visibility = if (canShowAll) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                        // The see-all click is wrapped in a TranslateClickListener built with this
                        // header view.
                        setOnClickListener(TranslateClickListener(this@run, 2))
                    }
                    listener = FeaturedHeaderClickListener(this@PublicationsAdapter2, header)

                }
            }
            is HubItemView.TextHeader -> (holder.itemView as PublicationsHeaderView).apply {
                // Text headers reuse PublicationsHeaderView, the view onCreateViewHolder builds
                // for any unlisted type, and show the first item's text.
                bind(view.firstItem().text)
            }
            is HubItemView.Books -> (holder.itemView as BooksRowView).apply {

                // The thumbnail size comes from the publication cell dimensions, so book covers
                // match publication cells.
                val bookHeight = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)
                val bookWidth = resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width)

                // Point takes width first, then height.
                val point = Point(bookWidth, bookHeight)

                // Stored so onViewRecycled can save this row's scroll state under the same filter
                // that is read back just below.
                idObject = view.filter
                bind(
                    thumbnailSize = point,
                    items = view.items,
                    standout = view.standout,
                    onBookClick = BookSelectionHandler(this@PublicationsAdapter2),
                    rowState = recyclerStates[view.filter]
                )
                // The load-more wrapper holds this item, so a request refers to the books row that
                // was bound.
                booksRowListener = (
                    BooksLoadMoreListener(
                        view,
                        this@PublicationsAdapter2
                    )
                )
            }
            is HubItemView.BannerSection -> (holder.itemView as BannersView).apply bannersView@{
                // Nested scrolling is turned off on bind as well as on creation of other list
                // views, so this inner list does not take over the outer list's scrolling.
                isNestedScrollingEnabled = false
                adapter = BannersAdapter(view.items).apply {
                    listener = BannersForwarder(this@bannersView)
                }
            }
            is HubItemView.AdBanner -> (holder.itemView as ViewGroup).apply {
                // The earlier ad view is removed first, so a rebound wrapper holds only this item's.
                removeAllViews()
                // A new ad view is built on every bind for this item's ad.
                addView(
                    advertisementViewBuilder.createView(context, view.adItem)
                )
            }
            is HubItemView.FeaturedContentRow ->
                (holder.itemView as PublicationsFeaturedView).apply {
                    view.let {
                        val filter = it.filter
                        idObject = filter
                        haveIssues = it.haveIssues
                        bindNewspapers(
                            it.items.featuredContentToHubItemView(),
                            publicationsViewModel.searchText ?: "",
                            recyclerStates[filter],
                            it.filter.mode
                        )
                    }
                }
            is HubItemView.DalraVan -> {
                // The style depends only on whether the device is a tablet.
                val dalraVanBannerView = (holder.itemView as DalraVanBannerView)

                dalraVanBannerView.bind(
                    dalraVanConfigurationItem = view.dalraVanConfigurationItem,
                    style = if (DisplayUtils.isTablet()) {
                        DalraVanBannerView.Style.TABLET_CATALOG
                    } else {
                        DalraVanBannerView.Style.DEFAULT
                    }
                )
            }
            else -> {}
        }
    }


    /**
     * Builds an empty view for a view type and wraps it in an ItemViewHolder; content is added
     * later by onBindViewHolder. Inner lists have nested scrolling turned off. Views built in code
     * get RecyclerView layout params, full width and wrapping height, where the row needs them.
     * Any unlisted type falls to PublicationsHeaderView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // viewType is the value of HubItemView.type
        val view: View = when (viewType) {
            // AdWrapper is the container that the AdBanner bind casts to ViewGroup and fills.
            25 -> {
                AdWrapper(parent.context)
            }
            1 -> {
                (PublicationsFeaturedView(parent.context, null)).apply {
                    // Turning off nested scrolling keeps the inner horizontal list from
                    // dispatching nested scrolls to the outer list.
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            2 -> {
                (PublicationsSectionView(parent.context, null)).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            3 -> {
                (PublicationsRowView(parent.context, null)).apply {
                    // Views created in code have no layout params of their own, so the row gets
                    // full width and wraps its height.
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            6 -> {
                (FilterButtonsView(parent.context, null)).apply {
                    isNestedScrollingEnabled = false
                }
            }
            7 -> {
                (CategoriesView(parent.context, null)).apply {
                    isNestedScrollingEnabled = false
                }
            }
            24 -> {
                FeaturedPublicationsHeaderView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            13 -> {
                (BooksRowView(parent.context, null)).apply {
                    isNestedScrollingEnabled = false
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )

                }
            }
            27 -> {
                DalraVanBannerView(parent.context).apply {

                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // 16 dp horizontal margins, converted to pixels with the density, and no
                        // vertical margin.
                        val margin = (16 * DisplayUtils.density).toInt()
                        // setMargins takes left, top, right, bottom; at density 2.0 this gives 32
                        // pixels on each side.
                        setMargins(margin, 0, margin, 0)
                    }
                }
            }
            20 -> {
                (PublicationsFeaturedView(parent.context, null, true)).apply {
                    itemsRecycler.isNestedScrollingEnabled = false
                }
            }
            18 -> {
                (BannersView(parent.context, null)).apply {
                    // Unlike the other listeners, which are set on each bind, this one is set once
                    // when the view is created.
                    listener = BannersListener(this@PublicationsAdapter2)
                }
            }
            else -> {
                PublicationsHeaderView(parent.context, null).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }
            }
        }
        // The holder keeps the view so onViewRecycled can tell the row kind from its class.
        return ItemViewHolder(view)
    }

    /**
     * Called before a holder is reused. Section and book rows save their inner list state under
     * their idObject, or skip saving when it is null; section rows also clear their subscriptions,
     * and publication rows release their thumbnails. Every other view is left as it is.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ItemViewHolder
        // The holder cast runs first, so a holder of another class throws before the base class
        // sees it.
        super.onViewRecycled(holder)
        val view = holder.contentView
        when (view) {
            is PublicationsSectionView -> {
                view.idObject?.let { recyclerStates[it] = view.getRecyclerState() }
                view.clearSubscriptions()
            }
            is PublicationsRowView -> {
                view.recycleThumbnails()
            }
            is BooksRowView -> {
                view.idObject?.let { recyclerStates[it] = view.recyclerState }
                view.rowTracker.clear()
            }
        }
    }

    /**
     * The view type is the item's own type value, which onCreateViewHolder maps to a view class.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).type

    /**
     * Holds the row view as contentView for onViewRecycled.
     */
    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val contentView = view

    }



    companion object {

        /**
         * Items with the same ids are treated as the same row, and full equality decides whether
         * they must be bound again. So an item whose ids match but whose title changed is rebound
         * in place rather than removed and added.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<HubItemView<*>>() {

            override fun areItemsTheSame(
                oldCellInfo: HubItemView<*>,
                newCellInfo: HubItemView<*>
            ): Boolean = oldCellInfo.equalsByIds(newCellInfo)

            override fun areContentsTheSame(
                oldCellInfo: HubItemView<*>,
                newCellInfo: HubItemView<*>
            ): Boolean = oldCellInfo == newCellInfo
        }
    }

}
