/*
 * Binds a section header whose icon reflects expansion. The generic bind casts its FeedItem to
 * BaseFeedItem and delegates to bindSection. bindSection hands the item's type and the listener to
 * bindType, then updates the icon, but only for ListItem models.
 */
package app.articles.holder

import android.view.View
import app.articlepreview.SectionHeaderHolder
import app.article4.ArticleViewMode
import app.collections.items.ListItem
import app.feed2.BaseFeedItem
import app.feed2.FeedItem
import app.reading.widgets.ViewportSizer
import app.listeners.ArticleListener
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import app.actions.ArticleAction

class MenuToggleHolder(itemView: View) : SectionHeaderHolder(itemView) {

    companion object {}

    override fun bind(service: Service, model: FeedItem, listener: ArticleListener,
                      action: ArticleAction?, viewportSizer: ViewportSizer, mode: ArticleViewMode) {
        // A FeedItem that is not a BaseFeedItem makes this cast throw ClassCastException; the
        // action argument is dropped.
        bindSection(service, model as BaseFeedItem, listener, viewportSizer, mode)
    }

    override fun bindSection(service: Service, model: BaseFeedItem, listener: ArticleListener, articlePreviewLayoutManager: ViewportSizer, mode: ArticleViewMode) {
        bindType(model.type, listener)
        // Only ListItem models carry an expanded flag, so other items leave the icon as it was.
        if (model is ListItem) {
            updateIcon(model.expanded)
        }
    }

    fun updateIcon(expanded: Boolean?) {
        // Null and false both count as collapsed and show the menu drawable; only an explicit true
        // passes 0, which is never a valid resource id.
        setIcon(if (expanded == true) 0 else R.drawable.ic_menu_24dp)
    }

}
