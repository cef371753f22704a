package app.article2

import app.articleview.ArticleBinding
import app.pager.scrollToPage

/**
 * Ignores the previous page and scrolls the view pager straight to the current one.
 */
class PageScrollLambda(private val holder: ArticleBinding) : (Int, Int) -> Unit {
    override fun invoke(previous: Int, current: Int) {
        holder.binding.viewPager.scrollToPage(page = current)
    }
}
