/*
 * On an ArticleOpened event, removes that article id from the adapter and refreshes the empty
 * state.
 */
package app.bookmarks

import app.events.ArticleOpened

class CollectionEventLambda internal constructor(private val presenter: BookmarksFragment):
    (app.events.ArticleOpened) -> Unit {
    override fun invoke(event: ArticleOpened) {
        presenter.adapter.removeArticle(event.articleId)
        presenter.updateEmptyState()
    }
}
