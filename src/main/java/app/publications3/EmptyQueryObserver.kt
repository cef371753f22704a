/*
 * Resets searchQueryEvent to null once a non-empty query arrives. Null or empty queries leave it
 * unchanged.
 */
package app.publications3

class EmptyQueryObserver(
    private val fragment: SearchFragment
) : Function1<String?, Unit> {
    override fun invoke(query: String?) {
        if (!query.isNullOrEmpty()) {
            fragment.viewModel.searchQueryEvent.setValue(null)
        }
    }
}
