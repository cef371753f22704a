package app.publications4

/**
 * Posts the last mirovik status as a view event whenever the observed flag changes.
 */
internal class StatusLambda(
    private val viewModel: PublicationsHubViewModel
) : (Boolean) -> Unit {
    /**
     * The flag value is ignored; the stored status is read fresh on each change.
     */
    override fun invoke(p1: Boolean) {
        val lastStatus = viewModel.settingsRepository.getLastStatus()
        viewModel.postEvent(PublicationsHubViewModel.ViewEvent.MirovikStatusChanged(lastStatus))
    }
}
