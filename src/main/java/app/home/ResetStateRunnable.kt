package app.home

/**
 * Resets the panel state before disposing pending work for this owner.
 */
internal class ResetStateRunnable(private val owner: HubViewModel) : zt.a_2 {
    override fun run() {
        owner.state = HubViewModel.PanelState.None
        owner.disposables.d()
    }
}
