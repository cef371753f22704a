/*
 * Pairs a title with its own ArrayList copy of the given articles.
 */
package app.issue

class ArticleGroup(val title: String, articles: List<Article>) {
    val articles = ArrayList<Article>()
    init {
        this.articles.addAll(articles)
    }
}
