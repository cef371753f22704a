/*
 * Handles popup callbacks for article search results. Showing an article opens an info dialog in
 * search mode, and its language pick returns through SearchArticleCallback. A refresh redraws the
 * matching card in the results adapter, and a selection downloads and opens the article's issue.
 * The shared object is null; close and library callbacks do nothing.
 */
package app.publications.helpers

import android.view.View
import app.article4.ArticleViewMode
import app.article5.Article
import app.feed2.ArticleFeedItem
import app.flow.ArticleCardBlock
import app.library.actions.NewspaperOpener
import app.library.actions.OpenNewspaperTask
import app.listeners.IdleTimeoutActivity
import app.navigation.AppNavigator
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import dialogs.InfoDialogBuilder
import search.AdvSearchQuery

class SearchArticlesHandler(private val resultsView: SearchResultsArticlesView) : ArticlePopupPresenter.PopupCallbacks {

    override fun onShowView(article: Article?, view: View?) {
        with(InfoDialogBuilder(resultsView.context, null)) {
            this.article = article
            viewMode = ArticleViewMode.Search
            callback = SearchArticleCallback(article, resultsView)
            show()
        }
    }

    override fun onRefresh(articleId: String?) {
        articleId ?: return
        val adapter = resultsView.adapter ?: return
        var articlePosition: Int = -1
        // Keeps the first article card whose feed item's rootName equals articleId; matches at 2
        // and 5 give 2.
        adapter.blocks.forEachIndexed { i, flowBlock ->
            val item = flowBlock.item
            if (articlePosition == -1 &&
                flowBlock is ArticleCardBlock &&
                item is ArticleFeedItem &&
                item.article.rootName == articleId
            ) articlePosition = i
        }
        // Any found position, including 0, is refreshed; -1 means no match.
        if (articlePosition >= 0 && articlePosition < adapter.blocks.size) {
            adapter.notifyItemChanged(articlePosition)
        }
    }

    override fun getMode(): ArticleViewMode = ArticleViewMode.Search

    override fun onArticleSelected(article: Article?) {
        article ?: return
        val issue = article.issue
        val date = issue?.date
        // The cid and date come from the article's issue and are null when it has none; the
        // subtitle is the article's display name.
        val newspaperInfo: NewspaperInfo = NewspaperInfo.create(issue?.cid, date)
            .also { it.subtitle = article.displayName }
        val activity = AppNavigator.findActivity<IdleTimeoutActivity>(resultsView.context)
        // forceOpen and showProgress are set on the options before they are handed to
        // downloadAndOpen.
        val options = OpenNewspaperTask.OpenOptions(newspaperInfo).apply {
            forceOpen = true
            showProgress = true
        }
        NewspaperOpener.downloadAndOpen(activity, options, null)
    }

    override fun getSharedObject(): Any? = null

    override fun onArticleClose(article: Article?) {}

    override fun onLibraryItem(query: AdvSearchQuery?) {}
}
