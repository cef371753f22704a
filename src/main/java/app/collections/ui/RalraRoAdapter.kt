package app.collections.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.article5.Article
import app.articlepreview.FeedViewHolderFactory
import app.articlepreview.ParallaxViewHolder
import app.di2.AppComponent2
import app.feed.BaseFeed2
import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import app.flow.FlowBlock
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The feed list adapter: one row per FlowBlock. Blocks that subclasses add before loading (headers,
 * ads) stay in place; the feed's pages are appended after them as they load.
 *
 * onLoaded runs after every loaded page, onError when a page fails to load, and pendingRunnable
 * once after the next page. emptyItem is shown as the only feed row when the feed loads nothing.
 */
open class RalraRoAdapter(
    var feed: BaseFeed2,
    val viewHolderFactory: FeedViewHolderFactory,
    val listener: ArticleListener,
    val articleAction: ArticleAction?,
    var viewportSizer: ViewportSizer,
    val viewMode: ArticleViewMode,
    val autoLoad: Boolean,
    var onLoaded: Runnable?,
    var onError: Runnable?,
    val emptyItem: FeedItem?
) : RecyclerView.Adapter<ParallaxViewHolder<*>>() {

    val blocks: MutableList<FlowBlock> = mutableListOf()

    var pendingRunnable: Runnable? = null

    /** The blocks that came from the feed, as opposed to those the subclass put in itself. */
    private val loadedBlocks: MutableList<FlowBlock> = mutableListOf()

    /** The row count once the last page was added; -1 while nothing has been loaded. */
    var loadedPosition = -1
    var selectedPosition = -1
    var isLoading = false
    var recyclerView: RecyclerView? = null
    private var reloadOnAttach = false
    private var loading: Disposable? = null

    fun getBlock(position: Int): FlowBlock = blocks[position]

    override fun getItemCount(): Int = blocks.size

    override fun getItemViewType(position: Int): Int = blocks[position].item?.type ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> =
        viewHolderFactory.createViewHolder(parent, viewType)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) {
        val item = blocks[position].item
        val service = AppComponent2.getInstance().getServiceManager().currentService
        if (item != null && service != null) {
            (holder as ParallaxViewHolder<FeedItem>).bind(service, item, listener, articleAction, viewportSizer, viewMode)
        }
        // Reaching the last row asks for the next page.
        if (position == blocks.size - 1) {
            loadMoreIfNeeded()
        }
    }

    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        if ((autoLoad || reloadOnAttach) && loadedPosition == -1 && !isLoading) {
            reloadOnAttach = false
            reload(false)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    open fun hasLoadMore(): Boolean = !feed.getHasMore()

    open fun loadMoreIfNeeded() {
        if (!isLoading && loadedPosition != -1 && hasLoadMore()) {
            loadPage()
        }
    }

    /** Reloads only while the list is on screen; otherwise the next attach loads it. */
    open fun reloadIfShown() {
        if (recyclerView != null) {
            reload(false)
        } else {
            reloadOnAttach = true
        }
    }

    /** Drops the feed's rows and loads its first page again; reset also clears what the feed holds. */
    open fun reload(reset: Boolean) {
        loading?.dispose()
        isLoading = false
        feed.resetStartToken()
        if (reset) {
            feed.clearAll()
        }
        trimInlineItems()
        loadedPosition = -1
        notifyDataSetChanged()
        loadPage()
    }

    /** Removes the rows that came from the feed. */
    open fun trimInlineItems() {
        blocks.removeAll(loadedBlocks)
        loadedBlocks.clear()
    }

    /** Span per block; by default each block keeps the span it was made with. */
    open fun setSpans(result: List<FlowBlock>): List<FlowBlock> = result

    /** Last step before loaded blocks are shown. */
    open fun prepareBlocks(blocks: List<FlowBlock>): List<FlowBlock> = blocks

    private fun loadPage() {
        isLoading = true
        loading = feed.loadAll()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ addItems(it) }, {
                timber.log.Timber.e(it)
                isLoading = false
                if (loadedPosition == -1) {
                    loadedPosition = blocks.size
                }
                onError?.run()
            })
    }

    private fun addItems(items: List<FeedItem>) {
        var added = prepareBlocks(setSpans(items.map { FlowBlock(it) }))
        if (added.isEmpty() && loadedBlocks.isEmpty() && emptyItem != null) {
            added = listOf(FlowBlock(emptyItem))
        }
        val start = blocks.size
        blocks.addAll(added)
        loadedBlocks.addAll(added)
        loadedPosition = blocks.size
        isLoading = false
        notifyItemRangeInserted(start, added.size)
        onLoaded?.run()
        pendingRunnable?.let {
            pendingRunnable = null
            it.run()
        }
    }

    fun notifyBlocksChanged() {
        notifyDataSetChanged()
    }

    /** Empties the list and the feed, before a fresh load. */
    fun clear() {
        loading?.dispose()
        isLoading = false
        blocks.clear()
        loadedBlocks.clear()
        feed.clearAll()
        loadedPosition = -1
        notifyDataSetChanged()
    }

    /** Position of the first article card, or -1 when none is listed. */
    val firstArticlePosition: Int
        get() = blocks.indexOfFirst { it.item is ArticleFeedItem }

    /** Position of the article's row, matched by name, or -1. */
    fun indexOf(article: Article): Int = blocks.indexOfFirst {
        val item = it.item
        item is ArticleFeedItem && item.article.displayName == article.displayName
    }

    /** Removes the article, matched by id or name, from the feed and from the list. */
    fun removeArticle(articleId: String) {
        feed.removeArticle(articleId)
        val index = blocks.indexOfFirst {
            val item = it.item
            item is ArticleFeedItem && (item.article.id == articleId || item.article.displayName == articleId)
        }
        if (index != -1) {
            loadedBlocks.remove(blocks.removeAt(index))
            notifyItemRemoved(index)
        }
    }
}
