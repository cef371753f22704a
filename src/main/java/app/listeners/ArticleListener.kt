package app.listeners

import android.view.View
import app.article5.Article
import app.model.Comment
import app.model.IssueCollection
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * What the feed's cards and the article views ask of the screen that shows them: open an article,
 * an issue, a section or a newspaper, and report comment failures and back presses.
 */
interface ArticleListener {
    fun onOpenNewspaper(newspaperInfo: NewspaperInfo)
    fun onOpenInNewspaperView(article: Article, frameName: String?)
    fun onOpenArticle(article: Article)
    fun onFullscreenChanged(show: Boolean)
    fun onPageSetClick(pageSet: IssueCollection, anchor: View)
    fun onArticleClick(article: Article, anchor: View?)
    fun onOpenLocalIssues()
    fun onArticleDetails(article: Article)
    fun onArticlePreview(article: Article)
    fun onArticleOpen(article: Article)
    fun onHomeFeedSectionClick(homeFeedSection: HomeFeedSection)
    fun onCommentFailed(article: Article, comment: Comment?)
    fun onBackClick()
    fun onBackPressed()
}
