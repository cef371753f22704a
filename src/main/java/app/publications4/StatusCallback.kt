package app.publications4

import app.ui4.OrderHelper
import subscriptions2.SubscriptionManager

/**
 * Subscription callback: on error it restores the free-access flag and posts the message,
 * on success it raises the indicator matching [isPrimary].
 */
internal class StatusCallback(
    private val viewModel: PublicationViewModel,
    private val isBanner: Boolean,
    private val isPrimary: Boolean,
    private val state: OrderHelper.OrderState
) : SubscriptionManager.SubscriptionCallback {
    /**
     * An error drops the favorite flag and sets free access to the opposite of isBanner before the
     * subscribe button is recomputed.
     */
    override fun onError(p1: String?) {
        viewModel.isFavorite.postValue(false)
        state.hasFreeAccess = !isBanner
        viewModel.updateSubscribeEnabled()
        // A null message is posted as an empty string.
        viewModel.titleLiveData.postValue(p1 ?: "")
    }

    /**
     * Outside banner mode success only clears the favorite flag.
     */
    override fun onSuccess() {
        viewModel.isFavorite.postValue(false)
        if (isBanner) {
            if (isPrimary) viewModel.isLoading.postValue(true)
            else viewModel.errorOccurred.postValue(true)
        }
    }
}
