/*
 * Handles an ArticleChanged event for the bookmarks list. It scrolls to the top, then checks the
 * article's content ids against the feed's collection with matchesCollection. A match prepends the
 * article to both the feed and the adapter's blocks; no match removes it by display name. The
 * empty state is refreshed afterwards in both cases.
 */
package app.bookmarks

import app.article5.Article
import app.events.ArticleChanged
import app.feed.BookmarksSource
import app.flow.ArticleCardBlock
import app.flow.FlowBlock
import app.feed2.ArticleFeedItem
import display.DisplayUtils
import app.bookmarks.BookmarksFragment.FACTORY.matchesCollection
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class BookmarkAddedLambda internal constructor(private val presenter: BookmarksFragment):
    (app.events.ArticleChanged) -> Unit {
    override fun invoke(event: ArticleChanged) {
        presenter.recyclerView?.scrollToPosition(0)
        val collection: Collection? = (presenter.adapter.feed as BookmarksSource).collection
        val article: Article = event.article

        if (matchesCollection(presenter, collection, article.contentIds)) run {
            val adapter = presenter.adapter
            val feed = adapter.feed
            // Duplicate guard: if an article with the same display name is already present, the
            // feed and blocks stay unchanged, but updateEmptyState still runs.
            if (feed.getArticles().any { it.displayName == article.displayName }) return@run

            feed.getArticles().add(0, article)
            feed.notifyArticlesChanged()

            // Tablets get a card block and other devices a flow block. Either way the new block
            // sits at index 0, which matches the insert notified below.
            if (DisplayUtils.isTablet()) {
                adapter.blocks.add(0, ArticleCardBlock(ArticleFeedItem(article)))
            } else {
                adapter.blocks.add(0, FlowBlock(ArticleFeedItem(article)))
            }

            adapter.notifyItemInserted(0)
        } else {
            presenter.adapter.removeArticle(article.displayName)
        }
        presenter.updateEmptyState()
    }
}
