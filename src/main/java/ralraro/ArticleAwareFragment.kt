package ralraro

import app.article5.Article

/** A screen over the smart flow that follows the flow's current article. */
interface ArticleAwareFragment {
    fun showArticle(article: Article, smooth: Boolean)
}
