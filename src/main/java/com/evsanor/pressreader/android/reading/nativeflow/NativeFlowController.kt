package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.article4.ArticleDetailsCallback
import app.article4.ArticleToolsListener
import app.article4.ArticleViewMode
import app.article5.Article
import app.di2.AppComponent2
import app.download2.TranslationLanguages
import app.feed.BaseFeed2
import app.navigation.AppNavigator
import app.ui4.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import dialogs.InfoDialogBuilder
import kotlin.jvm.internal.Ref

/**
 * Hands the article details view's actions on to the screen that hosts it: article, section and
 * translation events go to the subclass, the rest to the navigator and the popup presenter.
 */
abstract class NativeFlowController(
    @JvmField val controller: Fragment,
    private val detailsView: () -> ArticleDetailsView?,
    private val toolsView: () -> ArticleToolsBlock?,
    @JvmField val authListener: BaseFeed2?,
    private val pagePreview: () -> AnimatedPagePreview?
) : ArticleDetailsView.ArticleActionListener {
    @JvmField
    var article: Article? = null

    @JvmField
    var service: Service? = null

    @JvmField
    var translationLanguage: TranslationLanguages.Language? = null

    @JvmField
    var articleMode: ArticleViewMode = ArticleViewMode.SmartFlow

    @JvmField
    var popupPresenter: ArticlePopupPresenter? = controller.context?.let { ArticlePopupPresenter(it).apply { callbacks = ArticleCallbacks(this@NativeFlowController) } }

    private val navigator: AppNavigator
        get() = AppComponent2.getInstance().navigationController

    abstract fun onArticleMenu(article: Article)

    abstract fun openArticle(article: Article)

    abstract fun onSectionClick(section: HomeFeedSection)

    abstract fun onTranslationChanged(translationResource: Resource<Boolean?>, article: Article)

    fun articleDetailsView(): ArticleDetailsView? = detailsView()

    fun setArticle(article: Article) {
        this.article = article
        service = popupPresenter?.getServiceFor(article)
    }

    /**
     * Binds the article to the details view and the tools block, with this controller as the
     * view's listener.
     */
    fun showArticle(article: Article) {
        setArticle(article)
        articleDetailsView()?.let {
            it.setListener(this)
            it.bindArticle(article, service, null, null, articleMode, translationLanguage)
        }
        pagePreview()?.visibility = View.GONE
        refreshTools(article)
    }

    /**
     * Rebinds the view with the state it already holds, so the new translation or content shows.
     */
    fun refreshArticle(article: Article) {
        articleDetailsView()?.let {
            it.bindArticle(article, it.service ?: service, it.sourceTitle, it.libraryItem, it.articleMode, it.translationLanguage)
        }
        refreshTools(article)
    }

    private fun refreshTools(article: Article) {
        toolsView()?.bind(article, article.issue != null, ArticleToolsListener(this, article))
    }

    fun onArticleSelected(article: Article) = openArticle(article)

    fun accept(section: HomeFeedSection) = onSectionClick(section)

    fun onRelatedArticleTap(article: Article, x: Int, y: Int, anchor: View) {
        popupPresenter?.showArticle(article, x, y, anchor, false)
    }

    /** The popup's translate item: the languages the article reads in; a pick translates the details view. */
    fun showTranslationDialog(article: Article) {
        InfoDialogBuilder(controller.context, null).apply {
            this.article = article
            viewMode = articleMode
            callback = ArticleDetailsCallback(this@NativeFlowController, article, Ref.ObjectRef(), article.getLanguageIso() ?: "", controller.context)
        }.show()
    }

    fun onSignIn() {
        navigator.openDialog(AppNavigator.findRouter(controller.context))
    }

    fun showPurchaseUpsell() {
        navigator.openPremiumLanding(AppNavigator.findRouter(controller.context), Bundle())
    }

    fun showComments(article: Article) {
        navigator.openComments(controller.requireContext(), article, null, false, null)
    }

    fun toggleBookmark(article: Article) {
        // The collections dialog edits the article's collections, as the page popup's save does.
        dialogs.BookmarkEditDialog(controller.requireContext(), service, null, article.contentIds as Set<String>, article).show()
        toolsView()?.updateBookmarkButton()
    }

    fun showListenMenu(article: Article, x: Int, y: Int, anchor: View) {
        popupPresenter?.showArticle(article, x, y, anchor, false)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        popupPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    /** The add-comment flow has opened over the article: any article popup closes. */
    override fun onDismiss() {
        popupPresenter?.dismissPopup()
    }

    fun releaseResources() {
        popupPresenter?.dismissPopup()
        popupPresenter?.disposables?.clear()
    }

    fun release() {
        releaseResources()
        popupPresenter = null
    }
}
