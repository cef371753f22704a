/*
 * Holds the billing and trial eligibility services, which ItemMapper reaches through owner.
 */
package app.trial

import app.api.TrialEligibilityRepository as TrialEligibilityService
import billing.BillingService

class TrialEligibilityRepository(
    val billingServiceFacade: BillingService,
    val trialEligibilityService: TrialEligibilityService
) {
}
