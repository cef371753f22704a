/*
 * Starts or stops the progress indicator on the search view in the fragment's binding, following
 * the boolean it receives.
 */
package app.publications3

import com.evsanor.pressreader.android.search.SearchView

class SearchProgressObserver(
    private val fragment: SearchFragment
) : Function1<Boolean, Unit> {
    override fun invoke(isShowProgress: Boolean) {
        val searchView: SearchView = fragment.binding.searchView
        if (isShowProgress) searchView.startProgress() else searchView.stopProgress()
    }
}
