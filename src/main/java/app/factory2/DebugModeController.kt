/*
 * Lets debug mode switch the server the app talks to, and lists the server names to choose from.
 * Picking a server, or turning debug mode on, persists the choice, points the request layer at it
 * and resets server-bound state. The reset clears and reloads the downloaded resource settings,
 * flushes the request registry, re-registers the default service and recreates each service's
 * catalog. Turning debug mode off only points requests back to "Productive", without the reset.
 */
package app.factory2

import app.api.NdRequest
import app.api.QueueHolder
import app.auth.ServiceRegistrar
import app.catalog.CatalogCache
import app.config2.AppPreferences
import app.download2.ResourceUrlDownloader
import app.logging.AndroidLogTree
import logging.Logger
import app.network.executor.ServerSelector
import app.purchase2.PrefsHelper
import com.evsanor.pressreader.android.core.ServiceManager

/**
 * File-level flag shared by every controller instance in the process, so the log tree is added at
 * most once.
 */
private var logTreeAdded = false

class DebugModeController(
    private val userSettings: AppPreferences,
    private val serverSelector: ServerSelector,
    private val resourceUrlDownloader: ResourceUrlDownloader,
    private val deviceAuthorizationManager: ServiceRegistrar,
    private val serviceManager: ServiceManager
) : ListPresenter {

    override fun getItems(): List<String> {
        return NdRequest.getServerNames().toList()
    }

    override fun getCount(): Int {
        // Gives -1 when the stored server mode is null or not among the names.
        return NdRequest.getServerNames().indexOf(userSettings.getServerMode())
    }

    override fun getTitle(): String {
        // A null stored mode is shown as "Productive".
        return userSettings.getServerMode() ?: "Productive"
    }

    override fun findItem(name: String) {

        // The name is persisted, set on the request layer and the selector, and then state is
        // reset so data cached for the previous server is dropped.
        userSettings.prefs.edit().putString("debug_mode.server_mode", name).apply()
        NdRequest.currentServer = name
        serverSelector.serverMode = name
        serverSelector.serverMode = name
        resetServerState()
    }

    override fun setEnabledFlag(flag: Boolean) {
        PrefsHelper.putBoolean(userSettings.prefs, "debug_mode", flag)
        // The log tree is added once, on the first call, whichever way the flag goes.
        if (!logTreeAdded) {
            Logger.getRoot().addTree(AndroidLogTree())
            logTreeAdded = true
        }
        if (flag) {
            // On enable, the stored mode becomes current and state is reset; on disable, only the
            // server name changes.
            NdRequest.currentServer = userSettings.getServerMode()
            resetServerState()
        } else {
            NdRequest.currentServer = "Productive"
        }
    }

    override fun loadState() {
        // The default service is deauthorized before it is registered again.
        deviceAuthorizationManager.deauthorize(serviceManager.getDefault(), false)
        deviceAuthorizationManager.registerDefault()
    }

    // Drops cached server data and re-registers every service against the current server.
    private fun resetServerState() {
        clearDebugSettings()

        QueueHolder.flushRegistry()
        deviceAuthorizationManager.deauthorize(serviceManager.getDefault(), false)
        deviceAuthorizationManager.registerDefault()

        for (service in serviceManager.getAll()) {
            CatalogCache.getOrCreateCatalog(service, true)
        }
    }

    private fun clearDebugSettings() {
        resourceUrlDownloader.preferences.edit().clear().apply()
        resourceUrlDownloader.startDownload()
    }

}
