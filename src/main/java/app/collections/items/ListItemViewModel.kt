package app.collections.items

import app.calendar.MyLibraryViewModel
import app.feed2.FeedItem

class ListItemViewModel(val vmmodel: MyLibraryViewModel) : FeedItem {

    override val token: String?
        get() = null
    /**
     * Derived from identity hashCode, so the id differs for every instance, even ones wrapping the
     * same view model.
     */
    override val itemId: Long
        get() = this.hashCode().toLong()
    // Feed item type of the library entry
    override val type: Int
        get() = 1002
}
