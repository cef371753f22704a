/*
 * Returns the article tools block from the binding on each call; ArticleActionListener passes it
 * to NativeFlowController as toolsBlockProvider.
 */
package app.article2

import com.evsanor.pressreader.android.databinding.ArticleBinding
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class BindingViewProvider(
    private val binding: ArticleBinding
) : () -> ArticleToolsBlock {
    override fun invoke(): ArticleToolsBlock {
        return binding.articleContent.articleToolsBlock
    }
}
