package app.settings2

import app.api.NdRequest
import app.factory2.ListPresenter

/**
 * Runs a command typed in the debug settings: a server name switches to that server; a catalog
 * reload command name is queued as a server would send it and the activation reloaded, so the
 * next request applies it. Anything else does nothing.
 */
class DebugCommandHelper(private val servers: ListPresenter) {
    fun tryCommand(command: String, reload: () -> Unit) {
        if (command in servers.getItems()) {
            servers.findItem(command)
            return
        }
        val cmd = NdRequest.Command().apply { setTypeFromString(command) }
        if (cmd.type == NdRequest.Command.ActionType.ReloadCatalog) {
            synchronized(NdRequest.pendingCommands) { NdRequest.pendingCommands.add(cmd) }
            reload()
        }
    }
}
