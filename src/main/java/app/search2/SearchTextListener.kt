package app.search2

import com.evsanor.pressreader.android.search.SearchView

internal class SearchTextListener(
    private val fragment: PublicationsSearchFragment
) : SearchView.SearchClosedListener() {

    /**
     * Every text change, including an empty one, becomes a SearchCharacter action.
     */
    override fun onTextChanged(text: String) {
        fragment.viewModel.sendAction(SearchAction.SearchCharacter(text))
    }

    /**
     * Open, close and dismiss are ignored; searching follows typed text only.
     */
    override fun onSearchOpened() {
    }

    override fun onSearchClosed() {
    }

    override fun onSearchDismissed() {
    }
}
