/*
 * Sends the subscription's token, as a one-element list, to the billing service for verification
 * and returns its result.
 */
package app.trial

import app.ui4.SubscriptionState

class ItemMapper(val owner: TrialEligibilityRepository) : Function1<SubscriptionState, Any?> {
    override fun invoke(it: SubscriptionState): Any? {
        return owner.billingServiceFacade.verifyToken(listOf(it.token))
    }
}
