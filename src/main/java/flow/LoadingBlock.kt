package flow

import app.feed2.FeedItem
import app.flow.FlowBlock

/**
 * A placeholder row shown while a page of search results loads. Its item has view type TYPE, for
 * which the search adapter creates a LoadingViewHolder; every instance gets its own id.
 */
class LoadingBlock : FlowBlock(Item()) {

    class Item : FeedItem {
        override fun getItemId(): Long = hashCode().toLong()
        override fun getType(): Int = TYPE
        override fun getToken(): String? = null
    }

    companion object {
        const val TYPE = -5
    }
}
