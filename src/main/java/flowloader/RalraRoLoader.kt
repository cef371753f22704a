package flowloader

import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.article5.Article
import app.flow.listeners.ArticlePreviewFlowController
import app.flow.listeners.InternalListener
import io.reactivex.Single
import pdf.PdfDocumentController
import sources.LayoutArticleSource

/**
 * Loads the smart flow's articles from the issue layout; a null filter keeps every article.
 */
class RalraRoLoader(
    val source: LayoutArticleSource,
    val listener: InternalListener?,
    val controller: PdfDocumentController?,
    val flowController: ArticlePreviewFlowController,
    val mode: ArticleViewMode,
    val filter: ((Article) -> Boolean)?
) : ArticleAction {
    fun load(): Single<List<Article>> = Single.fromCallable { source.getArticles().filter { filter?.invoke(it) ?: true } }
}
