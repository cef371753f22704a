package app.article2

import com.evsanor.pressreader.android.databinding.ArticleContentBinding
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Runs once the pager has settled on a new page: that page's details view becomes the current one
 * and the move is reported as an article read, by button ("navigate") or by "swipe".
 */
class ScrollRunnable(
    private val fragment: ArticleFragment,
    private val content: ArticleContentBinding,
    private val method: String,
    private val newPos: Int,
    private val prevPos: Int
) : Runnable {
    override fun run() {
        val articles = (content.pager.adapter as? ArticleFragment.ArticlePagerAdapter)?.articles ?: return
        val article = articles.getOrNull(newPos) ?: return
        fragment.currentDetailsView = content.pager.findViewWithTag<ArticleDetailsView>(article.rootName)
        // The last article of the list counts as finishing the set.
        fragment.analyticsTracker.trackArticleRead(
            method,
            if (newPos >= prevPos) "next" else "previous",
            article,
            articles.getOrNull(prevPos),
            newPos == articles.size - 1
        )
    }
}
