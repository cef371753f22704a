/*
 * Handles a BookmarkRemoved event. If any feed entry refers to the event's article id, the article
 * is removed only when matchesCollection rejects it for the feed's collection, and the empty state
 * is then refreshed. If no entry refers to it, only the loading flag is cleared.
 */
package app.bookmarks

import app.bookmarkevents.BookmarkRemoved
import app.feed.BookmarksSource
import app.feed2.ArticleFeedItem
import app.feed2.ArticleItem
import app.bookmarks.BookmarksFragment.FACTORY.matchesCollection

class BookmarkRemovedLambda internal constructor(private val presenter: BookmarksFragment):
    (app.bookmarkevents.BookmarkRemoved) -> Unit {
    override fun invoke(event: BookmarkRemoved) {
        presenter.recyclerView?.scrollToPosition(0)
        presenter.adapter.let {
            val id = event.article.id
            // Feed items match by display name and list items by bookmark id. Items of any other
            // type never match.
            if (it.feed.getData().any {
                    when (it) {
                        is ArticleFeedItem -> it.article.displayName == id
                        is ArticleItem -> it.article.bookmarkId == id
                        else -> false
                    }
                }) {
                val collection = (it.feed as BookmarksSource).collection
                if (!matchesCollection(presenter, collection, event.article.contentIds)) {
                    it.removeArticle(event.article.id)
                }
                presenter.updateEmptyState()
            } else {
                it.isLoading = false
            }
        }
    }
}
