/*
 * One click listener whose mode decides how its untyped payload and target are read. Mode 0 opens
 * an article through an ArticleListener, and any other mode opens a newspaper item through its
 * thumbnail view.
 */
package app.articlepreview

import android.view.View
import app.article5.Article
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.di2.AppComponent2
import app.library.cells.NewspaperItem
import app.listeners.ArticleListener

class SwitchingClickListener(val payload: Any,
                             val target: Any,
                             val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> (payload as ArticleListener).onArticleClick(target as Article, null)
            else -> {
                val itemModel = payload as NewspaperItem
                val thumbnailView = target as ThumbnailView

                val filterMode = itemModel.mode
                // Catalog handling applies when the catalog is enabled or the item is listed as
                // Recently or Downloaded. The item is bound to the clicked view before the
                // thumbnail handles the click, and a null view throws.
                val isCatalog = AppComponent2.getInstance().appConfiguration.catalogSettings.enabled
                        || filterMode == NewspaperFilter.FilterMode.Recently
                        || filterMode == NewspaperFilter.FilterMode.Downloaded

                itemModel.bind(thumbnailView.context, view!!, isCatalog)
                thumbnailView.handleClick(itemModel)
            }
        }
    }
}
