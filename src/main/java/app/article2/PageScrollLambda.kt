/*
 * Smooth-scrolls the article content pager to the page given as current, for (previous, current)
 * page-change callbacks.
 */
package app.article2

import com.evsanor.pressreader.android.databinding.ArticleBinding

class PageScrollLambda(private val holder: ArticleBinding) : (Int, Int) -> Unit {
    override fun invoke(previous: Int, current: Int) {
        holder.articleContent.pager.setCurrentItem(current, true)
    }
}
