package viewmodes

/** Told when the article views over the newspaper page are closed. */
abstract class ArticleViewListener {
    abstract fun onArticlesClosed()
}
