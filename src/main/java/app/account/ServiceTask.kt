/*
 * When run, posts AccountSettingChanged for the owner's service if one is set, then always passes
 * flag to trackArticleSaved under newsdigest.
 */
package app.account

import app.events.AccountSettingChanged
import app.rx2.EventBus

class ServiceTask(@JvmField val owner: AccountViewModel, @JvmField val flag: Boolean) : io.reactivex.functions.Action {
    override fun run() = run {
        owner.service?.let { EventBus.instance.post(AccountSettingChanged(it)) }
        owner.analyticsTracker.trackArticleSaved("newsdigest", flag)
    }
}
