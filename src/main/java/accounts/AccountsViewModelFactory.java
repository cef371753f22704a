/*
 * Dagger factory that builds a ServicePresenter from five injected providers. Each call to get
 * asks every provider for a value, in constructor order, and passes them by position into a new
 * presenter. Nothing is cached here, so each call yields a distinct presenter unless the providers
 * themselves hand back shared instances.
 */
package accounts;

import app.api.TrialEligibilityRepository;

import app.account4.AccountManager;

import app.analytics4.CompositeAnalyticsTracker;

import app.auth.ServiceRegistrar;

import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsViewModelFactory implements Factory<Object> {
    public final Provider<ServiceReachability> serviceReachabilityProvider;
    public final Provider<TrialEligibilityRepository> sessionProvider;
    public final Provider<CompositeAnalyticsTracker> analyticsTrackerProvider;
    public final Provider<ServiceRegistrar> serviceRegistrarProvider;
    public final Provider<AccountManager> serviceProvider;

    /**
     * Providers are stored in argument order; the fifth, serviceProvider, supplies the
     * AccountManager that is passed last to the presenter.
     */
    public AccountsViewModelFactory(Provider<ServiceReachability> provider, Provider<TrialEligibilityRepository> provider2, Provider<CompositeAnalyticsTracker> provider3, Provider<ServiceRegistrar> provider4, Provider<AccountManager> provider5) {
        this.serviceReachabilityProvider = provider;
        this.sessionProvider = provider2;
        this.analyticsTrackerProvider = provider3;
        this.serviceRegistrarProvider = provider4;
        this.serviceProvider = provider5;
    }

    @Override
    public final Object get() {
        Object obj = this.serviceReachabilityProvider.get();
        Object obj2 = this.sessionProvider.get();
        Object obj3 = this.analyticsTrackerProvider.get();
        Object obj4 = this.serviceRegistrarProvider.get();
        return new ServicePresenter((ServiceReachability)obj, (TrialEligibilityRepository)obj2, (CompositeAnalyticsTracker) obj3, (ServiceRegistrar)obj4, serviceProvider.get());
    }
}
