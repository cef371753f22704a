/*
 * Shows a profile's bookmarked articles, one collection at a time, in a RecyclerView, with two
 * layouts chosen by DisplayUtils.isNewLayout(). newInstance packs the arguments that onViewCreated
 * later reads: back navigation, profile, selected collection and the collection list. From these
 * it builds an adapter backed by a ReadLaterSource, sets the toolbar title and section label,
 * subscribes to article and bookmark events, and wires a popup menu whose choice goes to
 * showCollection. showCollection rebuilds the adapter for another collection, and updateEmptyState
 * switches between placeholder and list from the adapter's view types. The lateinit views are
 * assigned in onViewCreated, so both methods must run after it.
 */
package app.bookmarks

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import app.actions.FlowActionHandler
import app.articlepreview.ArticleViewHolderFactory
import app.article4.ArticleViewMode
import app.bookmarkevents.BookmarkRemoved
import app.bookmarkevents.BookmarkUpdated
import app.collections.ui.RalraRoAdapter
import app.decoration.GridSpacingDecoration
import app.di5.Component
import app.rx2.EventBus
import app.events.ArticleChanged
import app.events.ArticleOpened
import app.feed.BaseFeed2
import app.feed.ReadLaterSource
import app.layout.GridSpanLookupFactory
import app.account.ClickDispatcher
import display.DisplayUtils
import java.util.Objects
import androidx.core.os.bundleOf

class BookmarksFragment : FlowFragment() {

    /**
     * Read once at construction, while createAdapter asks DisplayUtils again on each call.
     */
    val useNewLayout = DisplayUtils.isNewLayout()

    /**
     * Touching any of these lateinit views before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mToolbarTitle: TextView
    lateinit var mToolbarSearch: ImageView
    lateinit var mToolbarToc: ImageView
    lateinit var mBookmarksSection: TextView
    lateinit var mCategoryHeaderHolder: View

    /**
     * Builds a fresh adapter over the given feed, using the articles.holder factory in the new
     * layout and the tablet-aware one otherwise; requires controller.articleListener to be
     * non-null.
     */
    fun createAdapter(feed: BaseFeed2): RalraRoAdapter {
        return RalraRoAdapter(
            feed,
            if (DisplayUtils.isNewLayout()) app.articles.holder.ArticleViewHolderFactory() else ArticleViewHolderFactory(DisplayUtils.isTablet()),
            controller.articleListener!!, articleAction, viewportSizer,
            sourceType, true,
            FlowActionHandler(this, 1), null, null
        )
    }

    /**
     * Handed to every adapter built here and reported by getViewMode.
     */
    var sourceType: ArticleViewMode = ArticleViewMode.Bookmarks

    override fun getViewMode(): ArticleViewMode {
        return sourceType
    }

    /**
     * Swaps in a new feed for the collection; the new-layout branch repeats the title logic of
     * onViewCreated, so both must be changed together. Example: collectionId "all" gives the
     * Bookmarks title with no padding and shows the section label; any other id shows the
     * collection name indented by 38 dp (76 px at density 2.0) and hides the label.
     */
    fun showCollection(service: Service, profileId: String, collection: Collection?) {
        adapter = createAdapter(ReadLaterSource(service, profileId, collection))
        recyclerView?.adapter = adapter

        if (useNewLayout){
            configureLayoutManager()
            if (collection?.collectionId == "all") {
                mToolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                mToolbarTitle.setPadding(0, 0, 0, 0)
                mBookmarksSection.text = homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                mBookmarksSection.visibility = View.VISIBLE
            } else {
                mToolbarTitle.text = collection?.name ?: ""
                val paddingInPixels = (38 * DisplayUtils.density).toInt()
                mToolbarTitle.setPadding(paddingInPixels, 0, 0, 0)
                mBookmarksSection.visibility = View.GONE
            }
        } else {
            // The legacy layout falls back to the generic Bookmarks title for a null collection,
            // an empty id or "all".
            val title = if (collection != null
                    && !TextUtils.isEmpty(collection.collectionId)
                    && collection.collectionId != "all") {
                    collection.name!!
                } else {
                    homeIcon.resources.getString(R.string.bookmarks)
                }

            setSpinnerText(title)
        }

        // Comparing with false makes a null collection count like the all-collection, so the icon
        // is hidden in both cases.
        homeIcon.visibility = if (collection?.isAllCollection() != false) View.GONE else View.VISIBLE
    }

    /**
     * The integer resource is resolved into a TypedValue whose data field holds the column count.
     * The span lookup takes the adapter, so the adapter must be assigned before this runs, as both
     * callers do.
     */
    fun configureLayoutManager() {
        val outValue = TypedValue()
        resources.getValue(R.integer.rss_column_count, outValue, true)
        layoutManager = GridLayoutManager(context, outValue.data)
        layoutManager.spanSizeLookup = GridSpanLookupFactory.create(useNewLayout, adapter, outValue.data)
        recyclerView?.layoutManager = layoutManager
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails early when the dependency component is not available
        Objects.requireNonNull(Component.ComponentHolder.component)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mBookmarksSection = view.findViewById(R.id.tv_bookmark_section)

        mToolbarSearch = view.findViewById<ImageView>(R.id.search).apply {
            setOnClickListener(ClickDispatcher(this@BookmarksFragment, 1))
        }

        mToolbarTitle = view.findViewById(R.id.tv_title)
        mCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        // Initial state only; showCollection later sets this visibility again from the collection.
        homeIcon.visibility =
            if (args.getBoolean("hasBackNavigation")) View.VISIBLE else View.GONE

        mToolbarToc = toolbar.findViewById(R.id.toolbar_menu_toc)

        if (useNewLayout) {
            val articleCollapsingToolbarLayout: CollapsingToolbarLayout =
                view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
            val params =
                articleCollapsingToolbarLayout.layoutParams as AppBarLayout.LayoutParams
            setSpinnerText(null)
            // Zero scroll flags keep the collapsing toolbar fixed instead of scrolling away with
            // the list.
            params.scrollFlags = 0
            toolbar.visibility = View.VISIBLE
            mCategoryHeaderHolder.visibility = View.VISIBLE
            val decorationItem = GridSpacingDecoration()

            recyclerView?.addItemDecoration(decorationItem)

            // With both scrims cleared, no overlay colour is drawn over the toolbar area as it
            // collapses.
            articleCollapsingToolbarLayout.contentScrim = null
            articleCollapsingToolbarLayout.statusBarScrim = null

            mToolbarSearch.visibility = View.VISIBLE
            mBookmarksSection.visibility = View.VISIBLE
        } else {
            val bookmarks = homeIcon.resources.getString(R.string.bookmarks)
            setSpinnerText(bookmarks)
            mToolbarSearch.visibility = View.VISIBLE
            mBookmarksSection.visibility = View.GONE
            toolbar.visibility = View.VISIBLE
            mToolbarToc.visibility = View.VISIBLE
        }

        // The spinner is centred in both layouts.
        var params = spinner.layoutParams as LinearLayout.LayoutParams
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        spinner.layoutParams = params

        // Margins are cleared only when the list's layout params support them.
        recyclerView?.let { rv ->
            if (rv.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = rv.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(0, 0, 0, 0)
                rv.requestLayout()
            }
        }

        translationDisclaimer.visibility = View.GONE

        subscription.run {
            // Each subscription is added to the fragment's subscription container, so they share
            // its lifetime; events are handled on the scheduler returned by io.reactivex.android.schedulers.AndroidSchedulers.a().
            add(EventBus.instance.ofType(ArticleOpened::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(CollectionEventLambda(this@BookmarksFragment)::invoke))

            add(EventBus.instance.ofType(ArticleChanged::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(BookmarkAddedLambda(this@BookmarksFragment)::invoke))

            add(EventBus.instance.ofType(BookmarkRemoved::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(BookmarkRemovedLambda(this@BookmarksFragment)::invoke))

            add(EventBus.instance.ofType(BookmarkUpdated::class.java)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(BookmarkUpdatedLambda(this@BookmarksFragment)::invoke))
        }

        // Without a profile, the adapter, home-icon and menu wiring are all skipped; a missing
        // current service also ends setup here.
        val profileId = args.getString("profile")
        if (profileId != null) {
            val service = app.di2.AppComponent2.getInstance().serviceManager.currentService
                    ?: return
           
            var collection = args.getParcelable<Collection>("selected_collection")
            var collections = args.getParcelableArrayList<Collection>("collections")
                    ?: emptyList()

            // With no selected collection, the list's "all" entry is used; if the list has none,
            // collection stays null.
            if (collection == null) {
                val findCollection = collections.find {
                    it.collectionId == "all"
                }
                collection = findCollection
            }

            // The home icon always reloads the collection chosen here, not whichever one the menu
            // shows later.
            homeIcon.setOnClickListener(
                ServiceClickListener(this, service,
                        profileId,
                        collection)
            )
            adapter = createAdapter(ReadLaterSource(service, profileId, collection))
            recyclerView?.adapter = adapter

            // A null collection skips configureLayoutManager, so no layout manager is set here.
            if (collection != null && useNewLayout) {
                configureLayoutManager()
                if (collection.collectionId == "all") {
                    mToolbarTitle.text = homeIcon.resources.getString(R.string.bookmarks)
                    mToolbarTitle.setPadding(0, 0, 0, 0)
                    mBookmarksSection.text =
                            homeIcon.resources.getString(R.string.bookmarks_view_all_bookmarks)
                    mBookmarksSection.visibility = View.VISIBLE
                } else {
                    mToolbarTitle.text = collection.name
                    val paddingInPixels = (38 * DisplayUtils.density).toInt()
                    mToolbarTitle.setPadding(paddingInPixels, 0, 0, 0)
                    mBookmarksSection.visibility = View.GONE
                }
            }

            // One listener is shared by the section label and the table-of-contents button.
            // The list of this screen's collections; picking one shows it.
            val onShowToc = View.OnClickListener { anchor ->
                android.widget.PopupMenu(anchor.context, anchor).apply {
                    // Item id and order equal the list index, so the click handler maps itemId
                    // straight back into collections, even when names repeat.
                    collections.forEachIndexed { i, c -> menu.add(0, i, i, c.name) }
                    setOnMenuItemClickListener { showCollection(service, profileId, collections[it.itemId]); true }
                }.show()
            }
            mBookmarksSection.setOnClickListener(onShowToc)
            mToolbarToc.setOnClickListener(onShowToc)
        }
    }

    /**
     * The list counts as empty when it has no items or every item has view type 12 or 6. Example:
     * types [12, 6] show the placeholder; [12, 3] find content at index 1 and stop the loop.
     */
    fun updateEmptyState() {
        val size = adapter.itemCount
        var showEmptyLayout = true

        for (i in 0 until size) {
            when (adapter.getItemViewType(i)) {
                12, 6 -> continue
                else -> {
                    showEmptyLayout = false
                    break
                }
            }
        }

        requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder).apply {
            setText(R.string.bookmarks_view_empty)

            val drawable = androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_download_cloud_grey)?.apply {
                // setCompoundDrawables draws the drawable with the bounds it is given, so these
                // 120 by 120 pixel bounds set its size.
                setBounds(0, 0, 120, 120)
            }
            setCompoundDrawables(null, drawable, null, null)
            val color = androidx.core.content.ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
            setTextColor(color)
            visibility = if (showEmptyLayout) View.VISIBLE else View.GONE
        }

        requireView().findViewById<View>(R.id.flPlaceholderContainer)?.visibility =
            if (showEmptyLayout) View.VISIBLE else View.GONE

        var isAllCollection = false

        // A feed that is not a ReadLaterSource counts as a collection other than "all".
        if (adapter.feed is ReadLaterSource) {
            isAllCollection = (adapter.feed as ReadLaterSource).collection?.collectionId == "all"
        }

        if (isAllCollection) {
            mBookmarksSection.visibility =
                if (showEmptyLayout) View.GONE else View.VISIBLE
        } else {
            mBookmarksSection.visibility = View.GONE
        }

        recyclerView?.visibility = if (showEmptyLayout) View.GONE else View.VISIBLE

        // The menu button is disabled only while the all-collection is empty.
        mToolbarToc.isEnabled = !isAllCollection || !showEmptyLayout
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.article_flow_bookmarks_fragment, container, false)
    }

    companion object FACTORY {

        @JvmStatic
        fun matchesCollection(e: BookmarksFragment, c: Collection?, visibleBookmarks: Set<*>): Boolean {
            return c != null
                    &&
                    (visibleBookmarks.contains(c.collectionId)
                            || visibleBookmarks.isNotEmpty() && c.isAllCollection())
        }

        /**
         * The bundle keys match the ones read in onViewCreated; the collection list is read back
         * there as a parcelable array list.
         */
        fun newInstance(
            hasBackNavigation: Boolean,
            profile: String?,
            collections: List<Collection>?,
            collection: Collection?,
        ): BookmarksFragment = BookmarksFragment().apply {
            arguments = bundleOf(
                "hasBackNavigation" to hasBackNavigation,
                "profile" to profile,
                "selected_collection" to collection,
                "collections" to collections,
            )
        }
    }
}
