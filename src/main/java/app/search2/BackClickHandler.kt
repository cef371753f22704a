package app.search2

internal class BackClickHandler(
    private val fragment: PublicationsSearchFragment
) : () -> Unit {
    /**
     * Back from the search field clears the search rather than leaving the screen.
     */
    override fun invoke() {
        fragment.viewModel.sendAction(SearchAction.ClearSearch)
    }
}
