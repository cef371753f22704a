/*
 * Picks a row holder by view type. The publications type gets a hub holder around a new
 * PublicationsHomeView per row. Type 18 reuses a section header's view inside a MenuToggleHolder.
 * Every other type goes to the article factory chosen by topNewsMode.
 */
package app.articles.holder

import android.view.View
import android.view.ViewGroup
import app.articlepreview.FeedViewHolderFactory
import app.articlepreview.ParallaxViewHolder
import app.feed2.DataFeedItem
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import ixvodor.PublicationsHubViewHolder

/**
 * The home feed's rows: the publications hub row, whose item taps go to viewClickListener, and
 * the article cards of the top news or the default layout.
 */
class OemHubFlowBlockViewHolderFactory(topNewsMode: Boolean) : FeedViewHolderFactory() {

    interface ClickListener {
        fun onClick(view: View)
    }

    /**
     * Set by the owner after construction; a row's taps are forwarded to whatever listener is set
     * when they happen.
     */
    var viewClickListener: ClickListener? = null

    /**
     * Built once per factory and reused for every article row.
     */
    private val articles = HandlerFactory.create(topNewsMode)

    override fun createViewHolder(parent: ViewGroup, viewType: Int): ParallaxViewHolder<*> =
        if (viewType == DataFeedItem.TYPE_PUBLICATIONS) {
            PublicationsHubViewHolder(PublicationsHomeView(parent.context).apply {
                listener = object : PublicationsHomeView.PublicationsHomeListener {
                    override fun onItemClick(view: View) {
                        viewClickListener?.onClick(view)
                    }

                    // Long presses on hub items do nothing.
                    override fun onItemLongClick(view: View) {}
                }
            })
        } else if (viewType == 18) MenuToggleHolder(app.articlepreview.SectionHeaderHolder.FACTORY.create(parent).itemView)
        else articles.createViewHolder(parent, viewType)
}
