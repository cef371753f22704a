package publications.home

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.model.CollectionList
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    var collectionSource: CollectionList? = null
    override fun getPageTitle(position: Int): CharSequence {
        // Uses the filtered list, so positions match getCount, and shows only the part after the
        // last '/'.
        return getCollections()?.let {
            it[position]?.name?.substringAfterLast('/')
        } ?: ""
    }

    // Only collections whose name holds at most one '/'
    fun getCollections(): List<Collection>? {
        return collectionSource?.let { all ->
            ArrayList(all.filter { item -> item.name.filter { it == '/' }.length < 2 })
        }
    }

    override fun getCount(): Int {
        return getCollections()?.size ?: 0
    }
}
