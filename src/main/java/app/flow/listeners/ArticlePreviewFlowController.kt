package app.flow.listeners

import app.article4.ArticleActionListener
import app.article.TranslationController
import androidx.lifecycle.ViewModel
import app.listeners.ArticleListener
import app.collections.ui.RalraRoAdapter
import app.config2.AppConfig
import app.article5.Article
import app.di2.AppComponent2 as AppComponent
import app.reading.widgets.ViewportSizer
import app.actions.ArticleAction
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter

class ArticlePreviewFlowController(
    val articlePreviewLayoutManager: ViewportSizer,
    val appConfiguration: AppConfig) : ViewModel() {

    var articleAdapter: RalraRoAdapter? = null

    var articleActionListener: ArticleActionListener? = null

    var articleListener: ArticleListener? = null

    var nativeFlowController: ArticlePopupPresenter? = null

    var articleAction: ArticleAction? = null

    var publication: Article? = null

    /** The article at the top of the smart flow, kept while the flow screens are swapped. */
    var currentArticle: Article? = null

    var internalListener: InternalListener? = null

    /** The PDF pages of the issue the smart flow was opened from, when it has them. */
    var controller: pdf.PdfDocumentController? = null

    /**
     * The translation controller is taken from the app component when the controller is built.
     */
    val translationController: TranslationController = AppComponent.getInstance().translationController

    fun onHidden() {
        // Hiding the controller closes any preview popup; without a presenter, this does nothing.
        nativeFlowController?.dismissPopup()
    }
}

/** What the flow screens report to the router that holds them. */
interface InternalListener {
    fun onBackClicked()
    fun onTopArticleChanged(article: Article)
}
