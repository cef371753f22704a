/*
 * On a BookmarkUpdated event, removes the article with that id from the adapter, then refreshes
 * the empty state.
 */
package app.bookmarks

import app.bookmarkevents.BookmarkUpdated

class BookmarkUpdatedLambda internal constructor(private val presenter: BookmarksFragment):
    (app.bookmarkevents.BookmarkUpdated) -> Unit {
    override fun invoke(event: BookmarkUpdated) {
        presenter.adapter.removeArticle(event.article.id)
        presenter.updateEmptyState()
    }
}
