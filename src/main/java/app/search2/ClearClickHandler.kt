/*
 * Sends ClearSearch to the fragment's view model when invoked as a click.
 */
package app.search2

internal class ClearClickHandler(
    private val fragment: PublicationsSearchFragment
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.sendAction(SearchAction.ClearSearch)
    }
}
