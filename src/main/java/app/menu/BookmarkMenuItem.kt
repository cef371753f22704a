/*
 * A save-to-collection menu item that uses a two-line layout with a subtitle. setBookmarked
 * switches between the filled primary-tinted icon and the outlined one.
 */
package app.menu

import app.di2.AppComponent2 as AppContext
import com.evsanor.gazette.android.R

class BookmarkMenuItem(title: String?, subTitle: String, action: MenuAction) : MenuItem2(R.drawable.ic_bookmark, title, action) {

    var subTitle:String = subTitle
        set(value) {
            field = value
        }

    init {
        layoutId = R.layout.menu_list_item_two_line
        // The string is read through the app component singleton, so that component must exist
        // before this item is built.
        contentDescription = AppContext.getInstance().context.resources.getString(R.string.save_to_collection)
    }

    fun setBookmarked(value: Boolean){
        iconId = if (value) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
        tint = if (value) R.color.colorPrimary else R.color.colorOnSecondary
    }
}
