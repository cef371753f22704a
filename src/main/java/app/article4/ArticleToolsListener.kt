/*
 * Routes taps from an article tools block to the reader controller, each action applying to the
 * one article given at construction.
 */
package app.article4

import android.view.View
import app.article5.Article
import app.articles2.ArticleActions
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowController
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import kotlin.math.roundToInt

class ArticleToolsListener(
    private val reader: NativeFlowController,
    private val article: Article
) : ArticleToolsBlock.Listener {

    override fun onShare() {
        ArticleActions.bookmarkArticle(reader.controller.activity, reader.service, article)
    }

    override fun onComment() {
        reader.showComments(article)
    }

    override fun onBookmark() {
        reader.toggleBookmark(article)
    }

    override fun onListen(anchor: View) {
        // Passes the anchor view's position rounded to whole pixels so the listen menu is placed
        // near it, e.g. x 12.6 becomes 13.
        reader.showListenMenu(article, anchor.x.roundToInt(), anchor.y.roundToInt(), anchor)
    }

    override fun onMore() {
        // Opens the article popup at offset 0,0 over the current details view.
        reader.popupPresenter?.showArticle(article, 0, 0, reader.articleDetailsView(), true)
    }
}
