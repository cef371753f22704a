/*
 * Pager callback that tracks the selected search section and publishes each selection to the view
 * model. Moving into Articles from a different section first applies the pending query.
 */
package app.publications3

import androidx.viewpager2.widget.ViewPager2
import app.publications4.SearchViewModel
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter
import java.lang.ref.WeakReference

class PageChangeCallback(
    fragment: SearchFragment,
    private val pagerAdapter: SearchPagerAdapter) : ViewPager2.OnPageChangeCallback() {

    /**
     * The reference is weak, so each use goes through get() and is skipped once the view model has
     * been cleared.
     */
    private val viewModelRef: WeakReference<SearchViewModel> = WeakReference(fragment.viewModel)
    var selectedSection: SearchPagerAdapter.SearchSection = SearchPagerAdapter.SearchSection.All

    override fun onPageSelected(position: Int) {
        // The position indexes the adapter's sections in their iteration order.
        val section = pagerAdapter.sections.toList()[position]
        if (section != selectedSection && section == SearchPagerAdapter.SearchSection.Articles) {
            viewModelRef.get()?.applyPendingQuery()
        }
        selectedSection = section
        viewModelRef.get()?.selectedPublicationItem?.value = section
    }
}
