/*
 * Runs a deferred UI step chosen by kind. Kind 0 reattaches the home feed adapter to its
 * RecyclerView and stops the secondary refresh spinner. Any other kind tells a web view dialog's
 * callback to open an article.
 */
package homefeed

import app.webview.WebViewDialog

class ViewUpdateRunnable(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {

        when (kind) {

            0 -> (target as HomeFeedFragment).run {

                recyclerView?.adapter = adapter

                with(binding?.contentBinding?.secondaryRefresh) {

                    this?.isRefreshing = false

                }

            }

            else -> (target as WebViewDialog.JsBridge).run {

                with(dialog) {

                    actionsCallback.onOpenArticle()

                }

            }

        }


    }

}
