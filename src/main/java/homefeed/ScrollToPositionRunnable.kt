/*
 * Runs one of two deferred actions chosen by kind. Kind 0 restores the home feed's scroll
 * position. Any other kind bookmarks a web view dialog's pending article. The target must be a
 * HomeFeedFragment for kind 0 and a WebViewDialog.JsBridge otherwise, or the cast throws.
 */
package homefeed

import androidx.recyclerview.widget.LinearLayoutManager
import app.articles2.ArticleActions
import app.article5.Article
import app.webview.WebViewDialog

class ScrollToPositionRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {

        when (kind) {

            0 -> (target as HomeFeedFragment).run {

                with(recyclerView?.layoutManager) {

                    if (this is LinearLayoutManager) {

                        // A pending article id takes priority over a saved position, and an empty
                        // string means no article id is pending.
                        if (scrollArticleId != "") {

                            val baseId = scrollArticleId

                            // The lookup uses a probe Article that carries only displayName, so
                            // whether it matches depends on how adapter.indexOf compares articles.
                            val index = adapter.indexOf(Article().also { it.displayName = baseId })

                            // A missing article does not trigger a scroll, yet the pending id is
                            // still cleared below.
                            if (index != -1) scrollToPositionWithOffset(index, 0)

                            scrollArticleId = ""

                        } else if (scrollPosition != -1 && scrollPosition < adapter.itemCount) {

                            // Restores a saved position only while it lies inside the adapter,
                            // with -1 meaning none. For example, position 12 with 10 items does
                            // not scroll and stays pending.
                            scrollToPositionWithOffset(scrollPosition, scrollOffset)
                            scrollPosition = -1
                            scrollOffset = 0

                        }

                    }

                }

            }

            else -> (target as WebViewDialog.JsBridge).run {

                with(dialog) {

                    ArticleActions.bookmarkArticle(activity, service, pendingArticle)

                }

            }

        }

    }

}
