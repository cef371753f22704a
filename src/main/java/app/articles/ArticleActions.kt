package app.articles

import android.view.View
import app.article5.Article
import app.feed2.BaseFeedItem.FeedType
import app.listeners.ArticleListener
import app.model.Comment
import app.model.IssueCollection
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import java.util.Date

/**
 * What the feed's cards and section headers ask of the screen that lists them, beyond opening
 * articles: saving, comments, section headers and their "more" buttons, and the feed's end.
 */
interface ArticleActions : ArticleListener {
    fun openNewspaper(newspaperInfo: NewspaperInfo)
    fun onReadLaterClick(article: Article, view: View?)
    fun onBookmarkSelected(article: Article, bookmarkId: String?)
    fun onArticleMenuClick(article: Article)
    fun onArticleSaved(article: Article)
    override fun onArticleOpen(article: Article)
    fun onArticleListen(article: Article)
    fun onCommentClick(article: Article, item: Comment?)
    fun onCommentsModeChanged(isCommentsView: Boolean)
    override fun onPageSetClick(pageSet: IssueCollection, anchor: View)
    /** A section header or publication label: its feed type, the view tapped, and the name and date it shows, if any. */
    fun onSectionHeaderClick(type: FeedType, view: View, name: String?, date: Date?)
    fun onSectionClick(section: HomeFeedSection)
    fun onFeedEnd()
    fun onFeedReset()
    fun onSectionMoreClick(type: FeedType, view: View)
    fun onAuthorizationRequested()

    // Opening articles, newspapers and sections goes through the actions above; the other
    // article events need nothing from these screens.
    override fun onOpenNewspaper(newspaperInfo: NewspaperInfo) = openNewspaper(newspaperInfo)
    override fun onOpenArticle(article: Article) = onArticleOpen(article)
    override fun onArticleClick(article: Article, anchor: View?) = onArticleOpen(article)
    override fun onHomeFeedSectionClick(homeFeedSection: HomeFeedSection) = onSectionClick(homeFeedSection)
    override fun onOpenInNewspaperView(article: Article, frameName: String?) {}
    override fun onFullscreenChanged(show: Boolean) {}
    override fun onOpenLocalIssues() {}
    override fun onArticleDetails(article: Article) {}
    override fun onArticlePreview(article: Article) {}
    override fun onCommentFailed(article: Article, comment: Comment?) {}
    override fun onBackClick() {}
    override fun onBackPressed() {}
}
