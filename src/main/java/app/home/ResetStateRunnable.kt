/*
 * Action that returns the owner's panel to None and disposes every panel subscription.
 */
package app.home

internal class ResetStateRunnable(private val owner: HubViewModel) : io.reactivex.functions.Action {
    override fun run() {
        owner.panelState = HubViewModel.PanelState.None
        owner.panelDisposables.clear()
    }
}
