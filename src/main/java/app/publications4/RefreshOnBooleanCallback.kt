/*
 * Callback that ignores its Boolean argument and reloads the hub sections.
 */
package app.publications4

class RefreshOnBooleanCallback(
    private val viewModel: PublicationsHubViewModel
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        viewModel.loadSections()
    }
}
