/*
 * Ends the cell's loading state when a subscription call returns. An error also sets isRequested
 * to !keepDownloaded, republishes it and emits the message, with null sent as empty.
 */
package app.calendar

import subscriptions2.SubscriptionManager

internal class ItemDownloadCallback(private val viewModel: NewspaperItemViewModel, private val keepDownloaded: Boolean) : SubscriptionManager.SubscriptionCallback {

    override fun onError(error: String?) {
        viewModel.setLoading(false)
        viewModel.result.isRequested = !keepDownloaded
        viewModel.requestLoad()
        viewModel.errorSubject.onNext(error ?: "")
    }

    override fun onSuccess() {
        viewModel.setLoading(false)
    }

}
