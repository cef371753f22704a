/*
 * Picks a view holder for each feed view type and hands unknown types to the base factory.
 */
package app.articlepreview

import android.view.ViewGroup

class ArticleViewHolderFactory(val tablet: Boolean) : FeedViewHolderFactory() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> {
        when (viewType) {
            1 -> return SectionHeaderHolder.FACTORY.create(parent)
            // Types 2 and 101–106 share one choice: a tablet preview holder or a phone search
            // holder.
            2, 101, 102, 103, 104, 105, 106 -> return if (tablet) {
                ArticlePreviewHolder.create(parent)
            } else {
                PhoneSearchArticleViewHolder.create(parent)
            }

            else -> return super.createViewHolder(parent, viewType)
        }
    }
}
