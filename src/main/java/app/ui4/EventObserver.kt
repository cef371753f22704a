/*
 * Reacts to install-state updates according to the owner's lastUpdateType. For 0, status 11 shows
 * the restart snackbar. For 1, type 3 starts the update. Other values are ignored.
 */
package app.ui4

import app.update.InstallState

class EventObserver(private val owner: UpdateManager) : (InstallState) -> Unit {
    override fun invoke(state: InstallState) {
        when (owner.lastUpdateType) {
            0 -> {
                if (state.status == 11) {
                    owner.showRestartSnackbar()
                }
            }
            1 -> {
                if (state.type == 3) {
                    owner.startUpdate(state, 1)
                }
            }
        }
    }
}
