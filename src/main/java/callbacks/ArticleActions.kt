/*
 * Gives default ArticleListener bodies that map each listener call onto one of the screen's own
 * actions. An implementer writes only the abstract actions. Opening goes to openArticle, and both
 * details and newspaper view go to showArticleDetails. A preview becomes a selection, and clicks
 * become the option and page-set menus. The rest are left empty.
 */
package callbacks

import android.view.View
import app.article5.Article
import app.feed2.BaseFeedItem
import app.listeners.ArticleListener
import app.model.Comment
import app.model.IssueCollection
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.util.Date

/**
 * What a search results screen does for the rows of its list. The rows call it through
 * ArticleListener, whose calls are passed on here.
 */
interface ArticleActions : ArticleListener {
    fun openArticle(article: Article)
    fun openArticleInRouter(article: Article)
    fun openSection(section: HomeFeedSection)
    fun onSearchingChanged(searching: Boolean)
    fun onResultsCleared()
    fun onArticleSelected(article: Article)
    fun onLoadComplete()
    fun reload()
    fun showArticleDetails(article: Article, encodedBookmark: String?)
    fun showArticleOptions(article: Article, anchor: View)
    fun showPageSetMenu(pageSet: IssueCollection, anchor: View)
    fun onSearchTypeHighlighted(type: BaseFeedItem.FeedType, anchor: View)
    fun onSearchTypeSelected(type: BaseFeedItem.FeedType, anchor: View, location: String?, date: Date?)
    fun onNewspaperInfoLoaded(newspaperInfo: NewspaperInfo)
    fun onArticleUpdated(article: Article, position: Comment)

    override fun onOpenArticle(article: Article) = openArticle(article)
    /**
     * The frame name is passed on as the encoded bookmark, while onArticleDetails passes null for
     * it.
     */
    override fun onOpenInNewspaperView(article: Article, frameName: String?) = showArticleDetails(article, frameName)
    override fun onArticleDetails(article: Article) = showArticleDetails(article, null)
    override fun onArticlePreview(article: Article) = onArticleSelected(article)
    /**
     * The options need a view to anchor to, so a click with no anchor is dropped.
     */
    override fun onArticleClick(article: Article, anchor: View?) {
        if (anchor != null) showArticleOptions(article, anchor)
    }
    override fun onPageSetClick(pageSet: IssueCollection, anchor: View) = showPageSetMenu(pageSet, anchor)
    override fun onHomeFeedSectionClick(homeFeedSection: HomeFeedSection) = openSection(homeFeedSection)
    /**
     * Opening local issues makes the search screen reload its results.
     */
    override fun onOpenLocalIssues() = reload()
    /**
     * The search screen ignores these events unless an implementer overrides them.
     */
    override fun onOpenNewspaper(newspaperInfo: NewspaperInfo) {}
    override fun onFullscreenChanged(show: Boolean) {}
    override fun onCommentFailed(article: Article, comment: Comment?) {}
    override fun onBackClick() {}
    override fun onBackPressed() {}
}
