package app.article2

import com.evsanor.pressreader.android.databinding.ArticleBinding

/** Sizes the article's bottom ad container to the height of the ad loaded into it. */
class BottomAdListener(private val binding: ArticleBinding) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        val container = binding.articleContent.adContainer
        container.layoutParams = container.layoutParams.apply { this.height = height }
    }
}
