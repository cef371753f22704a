/*
 * When the flag is true, the tab layout and view pager show and suggestionsView hides. When the
 * flag is false, suggestionsView shows.
 */
package app.publications3

import androidx.core.view.isVisible
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter

class SearchTabVisibilityUpdater(private val fragment: SearchFragment) : (Boolean) -> Unit {
    override fun invoke(shouldShowSuggestions: Boolean) {
        val section = fragment.viewModel.selectedPublicationItem.value
        // The tab layout also stays visible while a section other than All is selected, even with
        // the flag false.
        val isSectionSelected = section != null && section != SearchPagerAdapter.SearchSection.All
        fragment.binding.searchResultsTabLayout.isVisible = shouldShowSuggestions || isSectionSelected
        fragment.binding.viewPager.isVisible = shouldShowSuggestions
        fragment.binding.suggestionsView.isVisible = !shouldShowSuggestions
    }
}
