/*
 * A click either opens a dialog from account details (kind 0) or, for any other kind, opens the
 * clicked feed item's article through an article listener.
 */
package app.account

import android.os.Bundle
import android.view.View
import app.feed2.ArticleFeedItem
import app.listeners.ArticleListener

class ModelClickListener(@JvmField val owner: Any, @JvmField val state: Any, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> (owner as AccountDetailsFragment).run {
                (state as AccountState).run {
                    // No dialog is opened once the fragment is finishing.
                    if (!isFinishing()) {
                        val bundle = Bundle().apply {
                            // SERVER_URL is added only for an offline service and carries its icon
                            // URL, while toLocalStore is always set.
                            if (service?.offline == true) {
                                putString("SERVER_URL", service?.iconUrl)
                            }
                            putBoolean("toLocalStore", true)
                        }
                        appNavigator.openDialog(dialogRouter, bundle, -1)
                    }
                }
            }
            else -> (owner as ArticleListener).run {
                this@run.onOpenArticle((state as ArticleFeedItem).article)
            }
        }
    }
}
