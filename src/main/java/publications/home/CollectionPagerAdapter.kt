/*
 * Shows one BookmarksFragment page per collection, with the last path segment of each name as its
 * title. Every call recomputes the filtered list from collectionSource, so titles, count and pages
 * all follow the source as it currently stands.
 */
package publications.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.bookmarks.BookmarksFragment
import androidx.fragment.app.FragmentStatePagerAdapter
import app.model.CollectionList
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var collectionSource: CollectionList? = null
    override fun getPageTitle(position: Int): CharSequence {
        return getCollections()?.let {
            // The name "a/b" gives the title "b", and a name without '/' is used whole. A null
            // source gives an empty title.
            it[position]?.name?.substringAfterLast('/')
        } ?: ""
    }

    // Only collections whose name holds at most one '/'
    fun getCollections(): List<Collection>? {
        return collectionSource?.let { all ->
            ArrayList(all.filter { item -> item.name.filter { it == '/' }.length < 2 })
        }
    }

    // Each page lists the articles of its collection
    override fun getItem(position: Int): Fragment =
        BookmarksFragment.newInstance(false, null, getCollections(), getCollections()?.get(position))

    override fun getCount(): Int {
        // A null source gives zero pages.
        return getCollections()?.size ?: 0
    }
}
