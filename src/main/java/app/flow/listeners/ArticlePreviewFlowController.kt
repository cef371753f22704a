package app.flow.listeners

import app.article4.ArticleActionListener
import app.article.TranslationController
import app.articledetails.BaseController
import app.articleview.ArticleListener
import app.collections.ui.RalraRoAdapter
import app.config2.AppConfig
import app.article5.Article
import app.di2.AppComponent2 as AppComponent
import app.reading.widgets.ViewportSizer
import app.sections.ArticleAction
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter

class ArticlePreviewFlowController(
    val articlePreviewLayoutManager: ViewportSizer,
    val appConfiguration: AppConfig) : BaseController() {

    var articleStore: RalraRoAdapter? = null

    var articleSource: ArticleActionListener? = null

    var bookmarkStore: ArticleListener? = null

    var nativeFlowController: ArticlePopupPresenter? = null

    var sectionLoader: ArticleAction? = null

    var publication: Article? = null

    /**
     * The translation controller is taken from the app component when the controller is built.
     */
    val translationController: TranslationController = AppComponent.getInstance().translationController

    override fun onHidden() {
        // Hiding the controller closes any preview popup; without a presenter, this does nothing.
        nativeFlowController?.dismissPopup()
    }
}
