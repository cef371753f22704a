package app.article2

import app.article5.Article
import app.contract.ViewState

/**
 * State of the article pager.
 */
sealed class ArticlesState : ViewState {
    object Empty : ArticlesState()

    class Loaded(val articles: List<Article>) : ArticlesState()

    class Appended(val articles: List<Article>) : ArticlesState()

    /** The pager moved from prevPosition to newPosition. */
    class PageChanged(val prevPosition: Int, val newPosition: Int) : ArticlesState()
}
