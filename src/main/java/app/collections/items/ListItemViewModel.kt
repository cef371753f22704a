package app.collections.items

import app.calendar.MyLibraryViewModel
import app.feed2.FeedItem

class ListItemViewModel(val vmmodel: MyLibraryViewModel) : FeedItem {

    override fun getToken(): String? = null
    /**
     * Derived from identity hashCode, so the id differs for every instance, even ones wrapping the
     * same view model.
     */
    override fun getItemId(): Long = this.hashCode().toLong()
    // Feed item type of the library entry
    override fun getType(): Int = 1002
}
