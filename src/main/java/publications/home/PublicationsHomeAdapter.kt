/*
 * Feeds the home list. With showHub set, it lays out a top ad, the publications hub and an inline
 * ad ahead of a loaded feed. Without it, each newspaper gets a header, an issue row and an
 * optional ad. Index fields derived from ad counts and layout mode mark where the fixed prefix
 * ends, so trimming can keep that prefix. Every bind refreshes the RSS header divider, and every
 * finished load also emits on rssHeaderUpdates.
 */
package publications.home

import android.view.View
import app.article4.ArticleViewMode
import app.articlepreview.ParallaxViewHolder
import app.articlepreview.SectionHeaderHolder
import app.articles.holder.HandlerFactory
import app.articles.holder.OemHubFlowBlockViewHolderFactory
import app.collections.items.ListItem
import app.collections.items.PlaceholderItem
import app.collections.ui.RalraRoAdapter
import app.config2.AppConfig
import app.di2.AppComponent2
import app.feed.BaseFeed2
import app.feed2.AdFeedItem
import app.feed2.ArticleFeedItem
import app.feed2.BaseFeedItem
import app.feed2.DataFeedItem
import app.feed2.FeedItem
import app.feed2.PublicationFeedItem
import app.reading.widgets.ViewportSizer
import advertisement.AdPlacement
import advertisement.AdPosition
import advertisement.AdUnit
import app.listeners.ArticleListener
import app.flow.FlowBlock
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import ixvodor.PublicationsHubViewHolder
import publication.PublicationData

class PublicationsHomeAdapter(
    val topNewsMode: Boolean,
    provider: BaseFeed2,
    articlePreviewLayoutManager: ViewportSizer,
    flowListener: ArticleListener,
    val showHub: Boolean,
    doOnComplete: Runnable
) : RalraRoAdapter(
    provider,
    OemHubFlowBlockViewHolderFactory(topNewsMode),
    flowListener,
    null,
    articlePreviewLayoutManager,
    ArticleViewMode.TopNews,
    false,
    doOnComplete,
    null,
    PlaceholderItem()
) {

    val hubData = PublicationData()
    private val homeLayoutMode
        get() = AppComponent2.getInstance().appConfiguration.oemBuildParams.homeLayoutMode
    var viewClickListener: ViewClickListener? = null
    var ignoreRefresh = false
    /** Emits after each loaded page: the RSS header's divider depends on the item after it. */
    val rssHeaderUpdates: io.reactivex.subjects.PublishSubject<Unit> = io.reactivex.subjects.PublishSubject.create()
    /**
     * Equals one plus the count of top ads, so one top ad gives 2.
     */
    val homeTopIndex: Int = 1 + AppComponent2.getInstance().adsRepository.countAds(AdPlacement.HOME to AdPosition.TOP)
    /**
     * Equals 1 plus the ad count for the top and inline positions, plus 2 hub blocks in
     * PUBLICATIONS_AND_RSS mode. With one top ad and one inline ad, that is 1 + 2 + 2 = 5.
     */
    val inlineIndex: Int =
        1 + AppComponent2.getInstance().adsRepository.countAds(AdPlacement.HOME to AdPosition.TOP, AdPlacement.HOME to AdPosition.INLINE) +
                        if (homeLayoutMode == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS) 2 else 0
    /**
     * Equals inlineIndex minus one. When both ads are added in PUBLICATIONS_AND_RSS mode this is
     * 4, the index of the ListItem that init appends after the ad, header, data and ad blocks.
     */
    val rssIndex : Int = AppComponent2.getInstance().adsRepository.countAds(AdPlacement.HOME to AdPosition.TOP, AdPlacement.HOME to AdPosition.INLINE) +
            if (homeLayoutMode == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS) 2 else 0

    interface ViewClickListener {
        fun onViewClick(view: View)
    }

    // Drops every item that follows the RSS section start
    override fun trimInlineItems() {
        // Only the hub layout has the fixed prefix, so a list built without the hub is left
        // intact.
        if (!showHub)
            return

        val firstRssFeedInlineIndex = rssIndex
        var i = blocks.size-1
        // Removal runs backward so that no index still to be visited shifts. With rssIndex 4 and
        // 10 blocks, it removes indices 9 down to 5 and keeps 5 blocks.
        while (i >= firstRssFeedInlineIndex + 1) {
            blocks.removeAt(i)
            --i
        }
    }

    /**
     * For hub views, clears their subscriptions and stores the inner list's layout state on the
     * holder. That state is null when the list has no layout manager.
     */
    override fun onViewRecycled(holder: ParallaxViewHolder<*>) {
        super.onViewRecycled(holder)
        if (holder is PublicationsHubViewHolder) {
            val viewHolder = holder as PublicationsHubViewHolder
            (viewHolder.itemView as PublicationsHomeView).subscription.clear()
            viewHolder.savedState = (viewHolder.itemView as PublicationsHomeView).itemsRecycler.layoutManager?.onSaveInstanceState()
        }
    }

    override fun onBindViewHolder(holder: ParallaxViewHolder<*>, position: Int) = super.onBindViewHolder(holder, position).also {
        updateRssHeader(position, holder)
    }

    /**
     * In top-news mode every block spans one column, and the given blocks are changed in place.
     * Otherwise the base span logic applies.
     */
    override fun setSpans(result: List<FlowBlock>): List<FlowBlock> {
        return if (topNewsMode) {
            result.forEach { it.spanCount = 1 }
            return result
        } else super.setSpans(result)
    }

    init {
        // Wraps the caller's callback so that each finished load also signals rssHeaderUpdates.
        onLoaded = Runnable { doOnComplete.run(); rssHeaderUpdates.onNext(Unit) }
        (viewHolderFactory as OemHubFlowBlockViewHolderFactory).viewClickListener = object : OemHubFlowBlockViewHolderFactory.ClickListener {
            override fun onClick(view: View) = viewClickListener?.onViewClick(view) ?: Unit
        }

        if (showHub) {
            (AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.TOP) as? AdUnit.StandardAdUnit)?.let { ad ->
                blocks.add(FlowBlock(AdFeedItem(ad)))
            }
            if (homeLayoutMode == AppConfig.HomeLayoutMode.PUBLICATIONS_AND_RSS) {
                blocks.add(FlowBlock(BaseFeedItem(BaseFeedItem.FeedType.NEWSPAPER)))
                blocks.add(FlowBlock(DataFeedItem(hubData)))
            }

            (AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.INLINE) as? AdUnit.InlineAdUnit)
                ?.let { ad ->
                    blocks.add(FlowBlock(AdFeedItem(ad)))
                }

            // ignoreRefresh is still false here, because a caller cannot set it before init runs.
            blocks.add(FlowBlock(ListItem(ignoreRefresh)))
            loadedPosition = -1
            reloadIfShown()
        } else {
            buildNewspaperItems()
        }
    }

    /**
     * Each newspaper that has an entry in latestIssues gets a title header, an issue row with the
     * hub thumbnail and a default filter, and a standard inline ad if one is found. Newspapers
     * with no entry are skipped entirely.
     */
    fun buildNewspaperItems() {
        hubData.newspapers.forEach { data ->
            val cid = data.newspaper.cid
            val issues = hubData.latestIssues[cid]
            if (issues == null) {
                return@forEach
            }
            blocks.add(FlowBlock(PublicationFeedItem(BaseFeedItem.FeedType.NEWSPAPER, data.newspaper.title ?: "", cid, data.newspaper.getLatestIssueDate())))
            blocks.add(
                FlowBlock(
                    DataFeedItem(

                        PublicationData(
                            thumbnailUrl = hubData.thumbnailUrl,
                            filter = NewspaperFilters.createDefault(),
                            issues = issues
                        )

                    )
                )
            )
            (AppComponent2.getInstance().adsRepository.findAd<AdUnit>(AdPlacement.HOME, AdPosition.INLINE) as? AdUnit.StandardAdUnit)
                ?.let { ad ->
                    blocks.add(FlowBlock(AdFeedItem(ad)))
                }

        }
    }

    /**
     * The divider changes only for a section header bound to an RSS feed item outside top-news
     * mode. It shows when the next block is an article without an image and stays hidden on the
     * last block. inx must index into blocks.
     */
    fun updateRssHeader(inx : Int, holder: ParallaxViewHolder<*>) {
        val item : FeedItem? = blocks[inx].item
        val isRssFeedHeader = !topNewsMode && item is BaseFeedItem && item.type == BaseFeedItem.FeedType.RSS

        if (holder is SectionHeaderHolder && isRssFeedHeader) {
            var nextItem : FeedItem? = null
            if (inx+1 < blocks.size)
                nextItem = blocks[inx+1].item

            val showVerticalDivider = nextItem is ArticleFeedItem && nextItem.article.image == null
            holder.setBottomDividerVisible(showVerticalDivider)

        }
    }

    /**
     * Without the hub nothing is reloaded, and the list holds only what buildNewspaperItems
     * appended.
     */
    override fun reloadIfShown() {
        if (showHub)
            super.reloadIfShown()
    }
}
