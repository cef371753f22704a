/*
 * Dagger provider that builds a new TrialEligibilityRepository from this package on each get call.
 * It passes the billing service and an app.api.TrialEligibilityRepository, which is a separate
 * class with the same simple name.
 */
package app.trial;

import billing.BillingService;


public final class UserTrialFactory implements dagger.internal.Provider {

    public final javax.inject.Provider<BillingService> billingServiceProvider;
    public final javax.inject.Provider<app.api.TrialEligibilityRepository> trialEligibilityServiceProvider;

    public UserTrialFactory(javax.inject.Provider<BillingService> billingServiceProvider, javax.inject.Provider<app.api.TrialEligibilityRepository> trialEligibilityServiceProvider) {
        this.billingServiceProvider = billingServiceProvider;
        this.trialEligibilityServiceProvider = trialEligibilityServiceProvider;
    }

    @Override
    public Object get() {
        // The constructor arguments are passed in order: the billing service first, then the api
        // repository.
        return new TrialEligibilityRepository(
            billingServiceProvider.get(),
            trialEligibilityServiceProvider.get());
    }
}
