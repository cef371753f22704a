package app.trial;

import billing.BillingService;

import services.TrialEligibilityService;

/**
 * Provider that builds a trial eligibility repository from the billing service and the eligibility
 * service.
 */
public final class UserTrialFactory implements jt.d_2 {

    public final vu.a_2<BillingService> billingServiceProvider;
    public final vu.a_2<TrialEligibilityService> trialEligibilityServiceProvider;

    public UserTrialFactory(vu.a_2<BillingService> billingServiceProvider, vu.a_2<TrialEligibilityService> trialEligibilityServiceProvider) {
        this.billingServiceProvider = billingServiceProvider;
        this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
    }

    @Override
    public Object get() {
        // A new repository is built on each call, from fresh provider values.
        return new TrialEligibilityRepository(
            billingServiceProvider.get(),
            trialEligibilityServiceProvider.get());
    }
}
