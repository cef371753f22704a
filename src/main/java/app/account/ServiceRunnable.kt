/*
 * Rx action that refreshes the given settings view model when run.
 */
package app.account

class ServiceRunnable(@JvmField val owner: SettingsViewModel) : io.reactivex.functions.Action {
    override fun run() = owner.refresh()
}
