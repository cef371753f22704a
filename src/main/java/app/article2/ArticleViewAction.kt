package app.article2

import app.article5.Article
import app.contract.TagContract

/**
 * Actions the article pager screen sends to its view model.
 */
sealed interface ArticleViewAction : TagContract {
    /** The articles the pager pages through, known when the screen opens. */
    class ArticlesLoaded(val articles: List<Article>) : ArticleViewAction
}
