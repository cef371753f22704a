package layout

import app.article5.Article

/** A page link whose target is an article of the issue. */
class ArticleLink(private val article: Article) {
    fun getArticle(): Article = article
}
