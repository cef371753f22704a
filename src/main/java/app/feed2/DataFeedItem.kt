package app.feed2

import publication.PublicationData

/** A feed row that shows a publications hub: the newspapers or issues of its data. */
class DataFeedItem(@JvmField val data: PublicationData) : FeedItem {
    override fun getItemId(): Long = data.hashCode().toLong()

    override fun getType(): Int = TYPE_PUBLICATIONS

    override fun getToken(): String = ""

    companion object {
        /** Its own view type, apart from the FeedItem types. */
        const val TYPE_PUBLICATIONS = 27
    }
}
