package catalog.ui

/**
 * Despite its name, running this action sends the view model back.
 */
internal class ViewModelInitAction(private val host: PublicationsFragment) : () -> Unit {
    override fun invoke() = host.viewModel.onBack()
}
