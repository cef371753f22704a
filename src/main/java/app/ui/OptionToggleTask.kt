/*
 * Success callback for one consent update. It posts AccountSettingChanged only when the view model
 * has a service, then reports the option and its value to analytics. Finally it stores the value,
 * so later requests send it for this option.
 */
package app.ui

import app.events.AccountSettingChanged
import app.rx2.EventBus
import io.reactivex.functions.Action

class OptionToggleTask(
    private val viewModel: EmailConsentViewModel,
    private val analyticsName: String,
    private val enabled: Boolean,
    private val option: EmailConsentViewModel.ConsentOption,
) : Action {
    override fun run() {
        val service = viewModel.service
        if (service != null) {
            EventBus.instance.post(AccountSettingChanged(service))
        }
        viewModel.analyticsTracker.trackArticleSaved(analyticsName, enabled)
        when (option) {
            EmailConsentViewModel.ConsentOption.NEWS -> viewModel.newsEnabled = enabled
            EmailConsentViewModel.ConsentOption.PROMO -> viewModel.promoEnabled = enabled
        }
    }
}
