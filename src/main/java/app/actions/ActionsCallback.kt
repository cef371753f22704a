package app.actions

import android.view.View
import app.article5.Article
import search.AdvSearchQuery

/**
 * What an article's action popup tells its host: each screen overrides the events it handles,
 * and the rest do nothing.
 */
abstract class ActionsCallback {
    open fun onAction(article: Article, view: View) {}
    open fun onActionCompleted(first: String, second: String) {}
    open fun onArticleSelected(article: Article) {}
    open fun onArticleClose(article: Article) {}
    open fun onArticleStateChanged(oid: String, modificationBits: Int) {}
    open fun onArticleTitleChanged(oid: String, title: String) {}
    open fun onOpenArticle() {}
    open fun onOpenArticle(article: Article) {}
    open fun onOpenArticleReader(article: Article) {}
    open fun onOpenTextView(article: Article, view: View) {}
    open fun onOpenInNewspaperView(article: Article) {}
    open fun onShowView(article: Article, view: View) {}
    open fun onLibraryItem(query: AdvSearchQuery) {}
    open fun onRefresh(tag: String, option: Int) {}
    open fun onReload() {}
    open fun onDownload() {}
    open fun onPageSetUpdated() {}
    open fun onShare() {}
    open fun onSettings() {}
    open fun onDismiss() {}
    open fun updateCount(articleId: String, count: Int) {}
    open fun search(query: search.AdvSearchQuery) {}
    open fun onSearch(query: search.AdvSearchQuery) {}
}
