/*
 * Shows search results in a RecyclerView. Article rows come through the RalraRoAdapter base, and
 * this class adds its own rows: a publications section, books and interests carousels, a stories
 * or sorting header, and loading placeholders. The search observers created here hold the adapter.
 * They are attached to the view model's LiveData in onAttachedToRecyclerView and removed in
 * onDetachedFromRecyclerView, so updates reach the list only while it is attached. The shared
 * state is the blocks list together with headerCount: each method that adds or drops a header row
 * adjusts both and then sends the matching notify call. nestedCarousels picks one of two layouts:
 * carousels plus a stories header, or a single sorting row at the top.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.collections.ui.RalraRoAdapter
import app.feed2.ArticleFeedItem as ArticleCardView
import app.feed2.BaseFeedItem
import app.feed2.FeedItem
import app.library.actions.OpenBookHelper
import app.books.BookRepository
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult
import com.evsanor.pressreader.android.publications.view.ImageLoaderHost
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import app.decoration.SpacingDecoration
import app.di2.AppComponent2 as AppContext
import display.DisplayUtils
import app.articlepreview.ArticleViewHolderFactory
import flow.LoadingBlock
import flow.LoadingViewHolder
import app.articlepreview.ParallaxViewHolder
import app.publication.Interest
import app.hub.ArticlesSearchObserver
import app.hub.BooksSearchObserver
import app.hub.InterestAdapter
import app.hub.InterestsSearchObserver
import app.hub.NoOpRunnable
import app.hub.PublicationsSearchObserver
import app.hub.SearchHintObserver
import app.reading.widgets.ViewportSizer
import app.listeners.ArticleListener
import app.article4.ArticleViewMode
import app.ui4.Resource
import io.reactivex.disposables.CompositeDisposable
import app.publications4.SearchViewModel
import app.api.SortOrder
import app.flow.FlowBlock
import app.feed.EmptyCollectionSource
import app.extensions2.DalraVanUtils
import app.extensions2.getRemainingItemCount
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * The current service must already be set when this adapter is built, or the !! throws. The view
 * holder factory reads DisplayUtils.isSingleColumn() once here, so a later change of column mode
 * does not reach it. Both runnable callbacks are NoOpRunnable.INSTANCE.
 */
class SearchResultsArticlesAdapter(articlePreviewLayoutManager: ViewportSizer,
                                   listener: ArticleListener,
                                   viewModel: SearchViewModel,
                                   lifecycleOwner: LifecycleOwner,
                                   val hasInterestsSection: Boolean,
                                   val nestedCarousels: Boolean) : RalraRoAdapter(
        EmptyCollectionSource(AppContext.getInstance().getServiceManager().currentService!!),
        ArticleViewHolderFactory(DisplayUtils.isSingleColumn()),
        listener,
        null,
        articlePreviewLayoutManager,
        ArticleViewMode.Search, false, NoOpRunnable.INSTANCE, NoOpRunnable.INSTANCE, null) {

    /**
     * Counts header rows (carousels, their headers, and the stories or sorting row) at the top of
     * blocks. Every add or remove of such a row must update it, or header-based positions drift.
     */
    var headerCount: Int = 0
    /**
     * Nothing in this class reads it, but any read before assignment throws, as with every
     * lateinit property.
     */
    lateinit var onAction: () -> Unit
    /**
     * When true, loadMoreIfNeeded returns at once without asking for another page.
     */
    var isLoadingMore: Boolean = false
    /** True while a search observer resets the rows, as opposed to a change the user made. */
    var isUpdating: Boolean = false
    /** Run when the list is rebuilt from the top, so the view can scroll back to it. */
    var onCleared: (() -> Unit)? = null
    /**
     * Read once at construction, so a later change to showBooks does not change which observers
     * attach or detach.
     */
    val hasBooksSection = viewModel.showBooks
    /**
     * Every use goes through get(). Once the view model is gone, callers skip their work, return
     * false, or return an empty list.
     */
    val viewModelRef: WeakReference<SearchViewModel> = WeakReference(viewModel)
    /**
     * If the owner is gone when the adapter attaches, no observer is registered at all.
     */
    val lifecycleOwnerRef: WeakReference<LifecycleOwner> = WeakReference(lifecycleOwner)

    /**
     * Handed to every BooksCarouselAdapter built in onCreateViewHolder, and cleared when the books
     * section is removed.
     */
    val bookNavigator = CompositeDisposable()
    lateinit var openBookHelper: OpenBookHelper
    lateinit var booksRepository: BookRepository

    /**
     * Property initialisers and init blocks run in declaration order. This block therefore runs
     * before the observers below are built, and it fills in the repository and helper before any
     * books carousel can be created.
     */
    init {
        booksRepository = viewModel.booksRepository
        openBookHelper = OpenBookHelper(booksRepository, AppContext.getInstance().getServiceManager())
    }

    /**
     * Each observer is built with this adapter. Only stateObserver is attached in both layouts;
     * the other four are attached only when nestedCarousels is true.
     */
    val stateObserver = ArticlesSearchObserver(this)
    val headerObserver = PublicationsSearchObserver(this)
    val booksObserver = BooksSearchObserver(this)
    val interestsObserver = InterestsSearchObserver(this)
    val loadingObserver = SearchHintObserver(this)

    /**
     * A result is stale when its query differs from the query the search repository holds now. If
     * the view model is gone, the right-hand side is null, so only a result with a null query
     * matches.
     */
    fun matchesQuery(result: ArticlesSearchResult): Boolean {
        return result.query == viewModelRef.get()?.searchRepository?.query
    }

    /**
     * A null block or a null item gives false. This is the header row that addStoriesHeader adds
     * when nestedCarousels is true.
     */
    fun isStoriesBlock(flowBlock: FlowBlock?): Boolean {
        val item: FeedItem? = flowBlock?.item
        return item is BaseFeedItem && item.type == BaseFeedItem.FeedType.SEARCH_STORIES
    }

    /**
     * The sorting row is the SpacerItem row that addStoriesHeader adds when nestedCarousels is
     * false.
     */
    fun isSortingBlock(flowBlock: FlowBlock?): Boolean {
        return flowBlock?.item is SearchResultsArticlesView.SpacerItem
    }

    /**
     * The books carousel row is recognised by its FooterItem item, and its header by a
     * SEARCH_BOOKS BaseFeedItem.
     */
    fun isBooksCarouselBlock(flowBlock: FlowBlock?): Boolean {
        return flowBlock?.item is SearchResultsArticlesView.FooterItem
    }

    /**
     * The is-check guards the cast, so any item that is not a BaseFeedItem gives false.
     */
    fun isBooksHeaderBlock(flowBlock: FlowBlock?): Boolean {
        return if (flowBlock?.item is BaseFeedItem) {
            (flowBlock.item as BaseFeedItem?)?.type === BaseFeedItem.FeedType.SEARCH_BOOKS
        } else false
    }

    /**
     * The interests carousel row is recognised by its HeaderItem item, and its header by a
     * SEARCH_INTERESTS BaseFeedItem.
     */
    fun isInterestsCarouselBlock(flowBlock: FlowBlock?): Boolean {
        return flowBlock?.item is SearchResultsArticlesView.HeaderItem
    }

    /**
     * Same shape as isBooksHeaderBlock, but for the SEARCH_INTERESTS type.
     */
    fun isInterestsHeaderBlock(flowBlock: FlowBlock?): Boolean {
        return if (flowBlock?.item is BaseFeedItem) {
            (flowBlock.item as BaseFeedItem?)?.type === BaseFeedItem.FeedType.SEARCH_INTERESTS
        } else false
    }

    /**
     * True when nothing but header rows remains, including a trailing stories header. An empty
     * blocks also counts as headers only.
     */
    fun hasOnlyHeaders(): Boolean {
        // Counts the rows that collectHeaderBlocks(true) would keep, so a stories row directly
        // after the sections is counted too.
        val headerCount = collectHeaderBlocks(true).size
        return blocks.size <= headerCount
    }

    /**
     * Looks only at the first block. The publications section is taken to be that row plus the
     * next one, since removePublicationsSection and collectHeaderBlocks both take two rows from
     * the front.
     */
    fun isPublicationsBlock(): Boolean {
        val block = blocks.firstOrNull()
        return if (block?.item is BaseFeedItem) {
            (block.item as BaseFeedItem?)?.type === BaseFeedItem.FeedType.SEARCH_PUBLICATIONS
        } else false
    }

    /**
     * prepareBlocks runs after setSpans, so the spanCount values it writes are the ones the blocks
     * keep.
     */
    fun buildBlocks(entities: List<FeedItem>): List<FlowBlock> {
        val blocks = setSpans(entities.map { FlowBlock(it) })
        return prepareBlocks(blocks)
    }

    /**
     * With keepOnlyHeader true, the header rows stay, including a stories row or sorting rows.
     * With false, the stories row goes as well, and without nested carousels the list is emptied
     * completely.
     */
    fun replaceItems(keepOnlyHeader: Boolean) {
        if (nestedCarousels) {
            val headerBlocks = collectHeaderBlocks(keepOnlyHeader)

            if (!keepOnlyHeader) {
                // collectHeaderBlocks(false) leaves out the stories row, so each one dropped here
                // is taken off headerCount to keep it in step.
                for (mDatum in blocks) {
                    if (isStoriesBlock(mDatum)) {
                        headerCount--
                    }
                }
            }

            // Rows are always removed from the tail. This assumes header rows are at the front of
            // blocks, so the notified range starts right after them.
            val removed = blocks.size - headerBlocks.size

            blocks.clear()
            blocks.addAll(headerBlocks)

            // Example: publications (2) + books (2) + stories + 10 articles gives 15 blocks. With
            // keepOnlyHeader false, 4 blocks stay, so positions 4 to 14 are reported as removed.
            if (removed > 0) {
                notifyItemRangeRemoved(headerBlocks.size, removed)
            }
        } else {
            // Only sorting rows survive. They are still counted, so headerCount does not change on
            // this path.
            if (keepOnlyHeader) {
                val headerBlocks = ArrayList<FlowBlock>()
                val sortingBlock = ArrayList<FlowBlock>()
                for (mDatum in blocks) {
                    if (isSortingBlock(mDatum)) {
                        sortingBlock.add(mDatum)
                    }
                }

                headerBlocks.addAll(sortingBlock)
                // The removed count is taken before clear(), and the notified range starts after
                // the kept sorting rows.
                val removed = blocks.size - headerBlocks.size
                blocks.clear()
                blocks.addAll(headerBlocks)

                if (removed > 0) {
                    notifyItemRangeRemoved(headerBlocks.size, removed)
                }
            } else {
                // The whole list goes, so a sorting row takes headerCount down by one and a full
                // refresh replaces range notifications.
                if (blocks.any { isSortingBlock(it) }) {
                    headerCount--
                }
                blocks.clear()
                notifyDataSetChanged()
            }
        }
    }

    /**
     * When the header sits directly before the carousel, both go in one range notify. Otherwise
     * each row that exists is removed and notified on its own.
     */
    fun removeBooksSection() {
        var headerPos = blocks.indexOfFirst { isBooksHeaderBlock(it) }
        val carouselPos = blocks.indexOfFirst { isBooksCarouselBlock(it) }
        if (headerPos >= 0 && carouselPos == headerPos + 1) {
            // The later index is removed first, so headerPos still points at the header for the
            // second removeAt.
            blocks.removeAt(carouselPos)
            blocks.removeAt(headerPos)
            headerCount -= 2
            notifyItemRangeRemoved(headerPos, 2)
        } else {
            if (headerPos >= 0) {
                blocks.removeAt(headerPos)
                headerCount--
                notifyItemRemoved(headerPos)
            }
            // The carousel position is looked up again here, because removing the header may have
            // shifted it down by one.
            val otherPos = blocks.indexOfFirst { isBooksCarouselBlock(it) }
            if (otherPos >= 0) {
                blocks.removeAt(otherPos)
                headerCount--
                notifyItemRemoved(otherPos)
            }
        }
        // Clears the disposables that all books carousels were given through bookNavigator.
        bookNavigator.clear()
    }

    /**
     * Mirrors removeBooksSection for the interests header and carousel. It clears no disposables.
     */
    fun removeInterestsSection() {
        var headerPos = blocks.indexOfFirst { isInterestsHeaderBlock(it) }
        val carouselPos = blocks.indexOfFirst { isInterestsCarouselBlock(it) }
        if (headerPos >= 0 && carouselPos == headerPos + 1) {
            blocks.removeAt(carouselPos)
            blocks.removeAt(headerPos)
            headerCount -= 2
            notifyItemRangeRemoved(headerPos, 2)
        } else {
            if (headerPos >= 0) {
                blocks.removeAt(headerPos)
                headerCount--
                notifyItemRemoved(headerPos)
            }
            val otherPos = blocks.indexOfFirst { isInterestsCarouselBlock(it) }
            if (otherPos >= 0) {
                blocks.removeAt(otherPos)
                headerCount--
                notifyItemRemoved(otherPos)
            }
        }
    }

    /** Drops the LoadingBlock placeholder rows that a loading state put in. */
    fun resetItems() {
        // A full refresh is sent only if at least one LoadingBlock was actually removed.
        if (blocks.removeAll { it is LoadingBlock }) {
            notifyDataSetChanged()
        }
    }

    /** A page of results was added: the load is over, and onLoaded runs. */
    fun notifyLoadComplete() {
        // Clears the flag that loadMoreIfNeeded set. onLoaded may be null, in which case nothing
        // runs.
        isLoading = false
        onLoaded?.run()
    }

    /** A next page was asked for: the last row is redrawn while it loads. */
    fun notifyLoading() {
        // With no rows there is nothing to redraw, so nothing is notified.
        if (blocks.isNotEmpty()) {
            notifyItemChanged(blocks.size - 1)
        }
    }

    fun removeLoadingItem() {
        // Removes only the first EmptyItem row. addLoadingItem never adds a second one while one
        // exists.
        val pos = blocks.indexOfFirst { it?.item is SearchResultsArticlesView.EmptyItem }
        if (pos != -1) {
            blocks.removeAt(pos)
            notifyItemRemoved(pos)
        }
    }

    fun removePublicationsSection() {
        // Removes index 0 twice: first the publications row, then the row that followed it. Both
        // counted as headers, so headerCount drops by 2.
        if (isPublicationsBlock()) {
            blocks.removeAt(0)
            blocks.removeAt(0)
            headerCount -= 2
            notifyItemRangeRemoved(0, 2)
        }
    }

    /**
     * Stores each carousel's scroll state in the view model's recentSearches, keyed by carousel.
     * The books and interests keys end with the nestedCarousels value, e.g. "booksCarouseltrue",
     * so the two layouts keep separate states. The publications key is fixed. If the view model is
     * gone, nothing is saved.
     */
    fun saveCarouselState(holder: ParallaxViewHolder<*>) {
        when (holder.getItemViewType()) {
            27 -> {
                val carousel = holder.itemView.findViewById<RecyclerView>(R.id.nested_books_carousel)
                viewModelRef.get()?.recentSearches?.put("booksCarousel$nestedCarousels",
                        carousel.layoutManager?.onSaveInstanceState())
            }
            19 -> {
                viewModelRef.get()?.recentSearches?.put("publicationsCarousel",
                        (holder.itemView as PublicationsSectionView).getRecyclerState())
            }
            21 -> {
                val carousel = holder.itemView.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                viewModelRef.get()?.recentSearches?.put("interestsCarousel$nestedCarousels",
                        carousel.layoutManager?.onSaveInstanceState())
            }
        }
    }

    /**
     * Asks for a page only when the latest articles result is a success with items that matches
     * the current query. isLoading is set and the last row is redrawn right after the request.
     */
    override fun loadMoreIfNeeded() {
        if (!isLoadingMore) {
            val viewModel = viewModelRef.get() ?: return
            val resource = viewModel.articlesResults.value as? Resource.SuccessResource<ArticlesSearchResult> ?: return
            // items?.isEmpty() == false is false for both a null list and an empty list, so an
            // empty last page stops further loading.
            if (resource.data.items?.isEmpty() == false && matchesQuery(resource.data)) {
                isLoading = true
                viewModel.loadMoreArticles()
                notifyLoading()
            }
        }
    }


    /**
     * super runs first. Observers are tied to the lifecycle owner, so LiveData also drops them
     * when that owner is destroyed.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val lifecycleOwner = lifecycleOwnerRef.get() ?: return
        viewModelRef.get()?.articlesResults?.observe(lifecycleOwner, stateObserver)
        if (nestedCarousels) {
            viewModelRef.get()?.publicationsResults?.observe(lifecycleOwner, headerObserver)
            if (hasBooksSection) {
                viewModelRef.get()?.bookResults?.observe(lifecycleOwner, booksObserver)
            }
            if (hasInterestsSection) {
                viewModelRef.get()?.interestResults?.observe(lifecycleOwner, interestsObserver)
            }
            viewModelRef.get()?.showSearchHint?.observe(lifecycleOwner, loadingObserver)
        }
    }

    /**
     * Uses the same conditions as attach. hasBooksSection and hasInterestsSection are vals, so
     * every observer that was registered is removed.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewModelRef.get()?.articlesResults?.removeObserver(stateObserver)
        if (nestedCarousels) {
            viewModelRef.get()?.publicationsResults?.removeObserver(headerObserver)
            if (hasBooksSection) {
                viewModelRef.get()?.bookResults?.removeObserver(booksObserver)
            }
            if (hasInterestsSection) {
                viewModelRef.get()?.interestResults?.removeObserver(interestsObserver)
            }
            viewModelRef.get()?.showSearchHint?.removeObserver(loadingObserver)
        }
    }

    /**
     * Saves the carousel's scroll state as its row is recycled, so the state can be read back
     * later.
     */
    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)
        saveCarouselState(holder)
    }

    /**
     * View types -5, 19, 20, 21, 22 and 27 are built here. Any other type goes to
     * viewHolderFactory, and a null result from it throws on the !!.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> {
        when (viewType) {
            -5 -> {
                // The placeholder's background is cast to AnimatedVectorDrawable and started, so
                // the cast throws if the layout gives any other drawable.
                val view = DalraVanUtils.getLayoutInflater(parent).inflate(R.layout.article_placeholder, parent, false)
                val background = view.findViewById<View>(R.id.article_placeholder_image).background
                (background as AnimatedVectorDrawable).start()
                return LoadingViewHolder(view)
            }
            19 -> {
                // The publications section view is wrapped by NewspapersObserver with this
                // adapter.
                val view = SearchResultsArticlesAdapterOnCreateViewHolderViewClosure(parent.context)
                return NewspapersObserver(view, this)
            }
            20 -> {
                val view = DalraVanUtils.getLayoutInflater(parent).inflate(R.layout.sorting_item_for_articles, parent, false)
                return SortingViewHolder(view, this)
            }
            21 -> {
                // The interests carousel scrolls horizontally inside its own RecyclerView, with
                // its own adapter.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_interests, parent, false)
                val recyclerView = view.findViewById<RecyclerView>(R.id.nested_interests_carousel)
                recyclerView.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                val imageLoaderHost = ImageLoaderHost()
                // Images are loaded as bitmaps through Glide into a BitmapTarget with the given
                // radius. Selecting an interest passes it to the view model and tracks the search
                // as "interest".
                imageLoaderHost.callbacks = object : ImageLoaderHost.ImageLoaderCallbacks {
                    override fun loadImage(url: String, radius: Int, callback: (Bitmap?) -> Unit) {
                        val builder = Glide.with(parent.context)
                                .asBitmap()
                                .load(url)
                        builder.into(BitmapTarget(radius, callback))
                    }

                    override fun onItemSelected(interest: Interest) {
                        viewModelRef.get()?.selectInterest(interest)
                        AppContext.getInstance().analyticsTracker.trackSearch("interest")
                    }
                }

                val interestAdapter = InterestAdapter(imageLoaderHost, true)
                recyclerView.adapter = interestAdapter
                // Nested scrolling is switched off on the row view here, not on the inner
                // carousel.
                view.setNestedScrollingEnabled(false)
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // A negative distance is ignored. Below 20, the view model is asked for
                        // more interests; for example, 15 remaining items triggers a request, and
                        // this happens again on each scroll event while below 20.
                        val dist = recyclerView.getRemainingItemCount()
                        if (dist < 0) return
                        if (dist < 20) {
                            viewModelRef.get()?.loadMoreInterests()
                        }
                    }
                })
                return InterestsObserver(view, this, recyclerView, interestAdapter)
            }
            22 -> {
                val view = DalraVanUtils.getLayoutInflater(parent).inflate(R.layout.search_load_stories, parent, false)
                return LoadStoriesViewHolder(view, this)
            }
            27 -> {
                // The books carousel is a horizontal RecyclerView with the books cell spacing
                // applied between items.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.viewpager2_nested_books, parent, false)
                val carousel = view.findViewById<RecyclerView>(R.id.nested_books_carousel)
                carousel.layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
                carousel.addItemDecoration(SpacingDecoration(parent.context.resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)))

                // A click sets selectedBook on the view model and tracks the search as "book", but
                // only while the view model still exists. onItemRangeShown does nothing.
                val bookClickListener = object : BooksCarouselAdapter.BookClickListener {
                    override fun onBookClicked(book: Book) {
                        val viewModel = viewModelRef.get()
                        if (viewModel != null) {
                            viewModel.selectedBook.setValue(book)
                            AppContext.getInstance().analyticsTracker.trackSearch("book")
                        }
                    }

                    override fun onItemRangeShown(start: Int, count: Int) {

                    }
                }
                // The cell size comes from the publication cell dimensions. The adapter shares
                // bookNavigator, openBookHelper and booksRepository with this adapter.
                val booksAdapter = BooksCarouselAdapter(
                        Point(parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_width), parent.context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_height)),
                        bookClickListener, bookNavigator,
                        openBookHelper,
                        booksRepository)
                carousel.adapter = booksAdapter
                return BooksObserver(view, this, carousel, booksAdapter)
            }
        }
        return viewHolderFactory.createViewHolder(parent, viewType)!!
    } //onCreateViewHolder


    override fun prepareBlocks(blocks: List<FlowBlock>): List<FlowBlock> {
        // Single-column layouts force one column per block. Otherwise article cards take the
        // regular card view type and every block spans two columns.
        if (DisplayUtils.isSingleColumn()) {
            for (flowBlock in blocks) {
                flowBlock.spanCount = 1
            }
        } else {
            for (flowBlock in blocks) {
                val entity = flowBlock.item
                // Only ArticleCardView items get their viewType overwritten. All other items keep
                // theirs but still get a span of 2.
                if (entity is ArticleCardView) {
                    entity.viewType = ArticleCardView.TYPE_ARTICLE_CARD
                }
                flowBlock.spanCount = 2
            }
        }
        // The same list is returned, with its blocks changed in place.
        return blocks
    }

    /**
     * @return 1 if the header was added, 0 otherwise
     */
    fun addStoriesHeader(): Int {
        // The row is added at the end of blocks and no notify is sent here, so the caller must
        // report the insert. headerCount rises only when a row was actually created, so repeated
        // calls do not count twice.
        val created = if (nestedCarousels) {
            if (blocks.none { isStoriesBlock(it) }) {
                blocks.add(FlowBlock(BaseFeedItem(BaseFeedItem.FeedType.SEARCH_STORIES)))
                1
            } else 0
        } else {
            if (blocks.none { isSortingBlock(it) }) {
                blocks.add(FlowBlock(SearchResultsArticlesView.SpacerItem()))
                1
            } else 0
        }
        headerCount += created
        return created
    }


    fun addLoadingItem() {
        if (nestedCarousels) {
            val result = viewModelRef.get()?.articlesResults?.value
            // && binds tighter than ||, so the stale-query check applies only to a success result.
            // An empty result always qualifies.
            if (result is Resource.EmptyResource<*> || result is Resource.SuccessResource<*> && !matchesQuery(result.data as ArticlesSearchResult)) {
                if (!blocks.any { it?.item is SearchResultsArticlesView.EmptyItem }) {
                    blocks.add(FlowBlock(SearchResultsArticlesView.EmptyItem()))
                    notifyItemInserted(blocks.size - 1)
                }
            }
        }
    }

    /**
     * Returns the latest result's own items list. It returns a new empty list when there is no
     * result, no data, no items, a stale query, or no view model.
     */
    fun currentItems(): List<FeedItem> {
        val result = viewModelRef.get()?.articlesResults?.value
        return if (result != null) {
            val data = result.data as ArticlesSearchResult?
            if (data != null && !matchesQuery(data)) {
                ArrayList()
            } else {
                data?.items ?: ArrayList<FeedItem>()
            }
        } else ArrayList()
    }

    /**
     * Gathers header rows in a fixed order: publications, books, interests, then a stories row if
     * keepAll is true. Books and interests rows are found anywhere in blocks. The stories row is
     * accepted only at the index just past the sections collected so far.
     */
    fun collectHeaderBlocks(keepAll: Boolean): List<FlowBlock> {
        val list = ArrayList<FlowBlock>()
        var startFrom = 0

        if (isPublicationsBlock()) {
            list.add(blocks[0])
            list.add(blocks[1])
            startFrom = 2
        }

        // A section pair is looked for only if more than one block lies beyond startFrom. Example:
        // blocks [pubs, next, booksHeader, booksCarousel, stories, a1] gives startFrom 2, then 4.
        // No interests rows exist, and blocks[4] is the stories row, so 5 rows are collected when
        // keepAll is true.
        if (blocks.size > startFrom + 1) {
            val header = blocks.firstOrNull { isBooksHeaderBlock(it) }
            val carousel = blocks.firstOrNull { isBooksCarouselBlock(it) }
            if (header != null && carousel != null) {
                list.add(header)
                list.add(carousel)
                startFrom += 2
            }
        }

        if (blocks.size > startFrom + 1) {
            val header = blocks.firstOrNull { isInterestsHeaderBlock(it) }
            val carousel = blocks.firstOrNull { isInterestsCarouselBlock(it) }
            if (header != null && carousel != null) {
                list.add(header)
                list.add(carousel)
                startFrom += 2
            }
        }

        if (keepAll && blocks.size > startFrom) {
            if (isStoriesBlock(blocks[startFrom])) {
                list.add(blocks[startFrom])
            }
        }
        return list
    }

    /**
     * toString returns description, so anything that shows the option as text shows its
     * description rather than the sort order.
     */
    class SortingOption(val sorting: SortOrder, val description: String) {
        override fun toString(): String {
            return description
        }
    }
}
