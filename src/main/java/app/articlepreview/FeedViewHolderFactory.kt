package app.articlepreview

import android.view.View
import android.view.ViewGroup

/**
 * Makes the row holders of a feed list from their view type. Subclasses pick their own holders
 * for the types they know and hand the rest here.
 */
open class FeedViewHolderFactory {
    open fun createViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> {
        return when (viewType) {
            1 -> SectionHeaderHolder.FACTORY.create(parent)
            2, 101, 102, 103, 104, 105, 106 -> PhoneSearchArticleViewHolder.create(parent)
            // A type no factory knows gets an empty row rather than failing the list.
            else -> EmptyHolder(View(parent.context))
        }
    }
}
