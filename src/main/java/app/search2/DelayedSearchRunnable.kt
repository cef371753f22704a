/*
 * Searches the repository with the keyword of the view model's built filter, skipping a null or
 * empty keyword.
 */
package app.search2

internal class DelayedSearchRunnable(
    private val viewModel: PublicationsSearchViewModel
) : io.reactivex.functions.Action {
    override fun run() {
        with(viewModel.buildFilter().filterKeyword) {
            if (this != null && isNotEmpty()) {
                viewModel.searchRepository.search(this)
            }
        }
    }
}
