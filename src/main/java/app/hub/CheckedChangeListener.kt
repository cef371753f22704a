/*
 * Handles user toggles of a compound button by updating the PublicationViewModel details and
 * asking SubscriptionManager to refresh the subscription; a shared BooleanRef lets the owner mute
 * this while it sets the checked state itself.
 */
package app.hub

import android.widget.CompoundButton
import app.publications4.PublicationViewModel
import app.publications4.StatusCallback
import kotlin.jvm.internal.Ref
import subscriptions2.SubscriptionManager

class CheckedChangeListener(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val viewModel: PublicationViewModel
) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isProgrammaticChange.element) {
            val isFavorite = isChecked
            val hasSupplements = !viewModel.supplements.value.isNullOrEmpty()

            viewModel.isFavorite.value = true

            // When details are null, no refresh is requested.
            viewModel.details?.apply {
                hasFreeAccess = isFavorite
                viewModel.updateSubscribeEnabled()
                // The second argument is true only for an unchecked button with supplements:
                // unchecked with two supplements gives true, and checked gives false.
                SubscriptionManager.refreshSubscription(
                    code,
                    !isFavorite && hasSupplements,
                    hasFreeAccess,
                    false,
                    service,
                    StatusCallback(viewModel, isFavorite, hasSupplements, this)
                )
            }
        }
    }
}
