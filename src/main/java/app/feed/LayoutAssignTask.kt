/*
 * A Callable that finds each article item in result without a layout, picks one with the bookmarks
 * source's viewportSizer, and starts a Glide preload of that layout's online image. It then
 * returns flowBlocks, not result.
 */
package app.feed

import app.feed2.ArticleFeedItem
import app.feed2.FeedItem
import com.bumptech.glide.Glide
import app.di2.AppComponent2 as AppComponent
import app.glide.PageLoaderFactory
import java.util.concurrent.Callable

internal class LayoutAssignTask(private val result: List<FeedItem>,
                                @Suppress("MemberVisibilityCanBePrivate") private val owner: BookmarksSource,
                                private val flowBlocks: List<FeedItem>) : Callable<List<FeedItem>> {

    override fun call(): List<FeedItem> {
        // assign missing article layouts and preload their images off the main thread
        for (item in result) {
            if (item is ArticleFeedItem) {
                val article = item.article
                if (null == article.layout) {
                    // If viewportSizer is null or gives no layout, the article keeps no layout and
                    // nothing is preloaded.
                    val layout = owner.viewportSizer?.pickBestItem(article)
                    if (null != layout) {
                        article.layout = layout
                        Glide.with(AppComponent.getInstance().context).load(PageLoaderFactory.buildOnlineUrl(layout)).preload()
                    }
                }
            }
        }
        return flowBlocks
    }
}
