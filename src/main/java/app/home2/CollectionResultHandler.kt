/*
 * Applies a collection picked in a fragment result: it stores the choice on the view model, then
 * smoothly scrolls the home pager to that collection's page.
 */
package app.home2

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

class CollectionResultHandler(private val fragment: MultipleRssHomeFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        val selected: Collection? = bundle.getParcelable("SELECTED_COLLECTION")
        fragment.viewModel.collection = selected
        fragment.view?.run {
            // indexOfFirst gives -1 when no collection matches; the 0 fallback covers only a null
            // collectionSource.
            findViewById<ViewPager>(R.id.pager)?.let { pager ->
                pager.setCurrentItem(
                    fragment.pagerAdapter.collectionSource?.indexOfFirst { it.collectionId == selected?.collectionId } ?: 0,
                    true
                )
            }
        }
    }
}
