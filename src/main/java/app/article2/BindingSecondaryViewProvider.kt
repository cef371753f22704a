/*
 * Returns the page preview from the article content binding on each call; ArticleActionListener
 * passes this provider to NativeFlowController.
 */
package app.article2

import com.evsanor.pressreader.android.databinding.ArticleBinding
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview

class BindingSecondaryViewProvider(
    private val binding: ArticleBinding
) : () -> AnimatedPagePreview {
    override fun invoke(): AnimatedPagePreview {
        return binding.articleContent.pagePreview
    }
}
