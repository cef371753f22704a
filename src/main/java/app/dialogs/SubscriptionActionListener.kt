/*
 * Reacts to a subscription row's action by asking for confirmation in an alert titled with that
 * subscription. Yes hands the fragment and subscription to DialogClickListener kind 0 to
 * unsubscribe, and No only dismisses.
 */
package app.dialogs

import androidx.appcompat.app.AlertDialog
import app.adapters.SubscriptionAdapter
import com.evsanor.gazette.android.R
import subscriptions.AutoDeliverySubscription

class SubscriptionActionListener : SubscriptionAdapter.ActionListener {
    private var fragment: AutoDeliveryFragment? = null
    constructor(fragment: AutoDeliveryFragment) {
        this.fragment = fragment
    }

    override fun onAction(subscription: AutoDeliverySubscription) {
        // Without a fragment no dialog is shown.
        val fragment = fragment ?: return
        // requireActivity throws if the fragment is no longer attached.
        AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(subscription.title)
            .setMessage(R.string.btn_unsubscribe)
            .setPositiveButton(
                R.string.btn_yes,
                DialogClickListener(fragment, subscription, 0)
            )
            .setNegativeButton(R.string.btn_no, DismissOnClickListener.INSTANCE)
            .show()
    }
}
