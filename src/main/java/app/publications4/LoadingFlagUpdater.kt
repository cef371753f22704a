package app.publications4

/**
 * Ignores its argument. It marks book search active, sets the loading flag, then calls initialize
 * with isLoading.
 */
class LoadingFlagUpdater(
    private val owner: SearchViewModel,
    private val isLoading: Boolean
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        owner.booksSearchActive = true
        owner.loadingFlag.value = true
        owner.initialize(isLoading)
    }
}
