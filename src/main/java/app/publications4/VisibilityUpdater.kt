package app.publications4

import androidx.lifecycle.MutableLiveData
import app.ui4.isEmpty
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter

/**
 * Publishes the visibility of the current search section.
 *
 * In the Articles section, results are visible when the articles result is not empty. In any
 * other section, it mirrors the global search-results flag.
 */
internal class VisibilityUpdater(
    private val isVisible: MutableLiveData<Boolean>,
    private val viewModel: SearchViewModel,
) : (Any?) -> Unit {

    /**
     * The argument is only a trigger; visibility is recomputed from the view model state.
     */
    override fun invoke(ignored: Any?) {
        val sections = viewModel

        // A null flag counts as no results.
        val hasSearchResults = sections.hasResults.value ?: false
        val articlesResults = viewModel.articlesResults
        val selectedSection = viewModel.selectedPublicationItem.value

        // Articles are decided by their own result, so this section can show while the global flag
        // is false.
        val visible = if (selectedSection == SearchPagerAdapter.SearchSection.Articles) {
            !articlesResults.value.isEmpty
        } else {
            hasSearchResults
        }

        isVisible.value = visible
    }
}
