package app.search2

internal class BackClickHandler(
    private val fragment: PublicationsSearchFragment
) : () -> Unit {
    /**
     * Back from the search field clears shown results first, otherwise it leaves the screen.
     */
    override fun invoke() {
        fragment.viewModel.sendEffect(ContentCardSource.Default.DEFAULT)
    }
}
