package app.account

import bus.AppBus
import events.ServiceUpdatedEvent

/**
 * Posts the current service before storing the digest preference.
 */
class ServiceTask(@JvmField val owner: SettingsViewModel, @JvmField val flag: Boolean) : io.reactivex.functions.Action {
    override fun run() = run {
        // Skips the event when no service is set.
        owner.service?.let { AppBus.instance.post(ServiceUpdatedEvent(it)) }
        owner.preferences.setEnabled("newsdigest", flag)
    }
}
