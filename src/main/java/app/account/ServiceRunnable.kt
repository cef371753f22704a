package app.account

/**
 * Lets a refresh of the settings model run as a task.
 */
class ServiceRunnable(@JvmField val owner: SettingsViewModel) : zt.a_2 {
    override fun run() = owner.refresh()
}
