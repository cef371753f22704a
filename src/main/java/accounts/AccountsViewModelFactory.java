package accounts;

import app.api.TrialEligibilityRepository;

import app.account4.AccountManager;

import app.analytics4.CompositeAnalyticsTracker;

import app.auth.ServiceRegistrar;

import com.evsanor.pressreader.android.core.ServiceReachability;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ServicePresenter from five providers; each get() call asks every provider again, so the
 * presenter is never shared by this factory.
 */
public final class AccountsViewModelFactory implements Factory<Object> {
    public final Provider<ServiceReachability> coreProvider;
    public final Provider<TrialEligibilityRepository> sessionProvider;
    public final Provider<CompositeAnalyticsTracker> settingsProvider;
    public final Provider<ServiceRegistrar> libraryProvider;
    public final Provider<AccountManager> serviceProvider;

    public AccountsViewModelFactory(Provider<ServiceReachability> provider, Provider<TrialEligibilityRepository> provider2, Provider<CompositeAnalyticsTracker> provider3, Provider<ServiceRegistrar> provider4, Provider<AccountManager> provider5) {
        this.coreProvider = provider;
        this.sessionProvider = provider2;
        this.settingsProvider = provider3;
        this.libraryProvider = provider4;
        this.serviceProvider = provider5;
    }

    @Override
    public final Object get() {
        Object obj = this.coreProvider.get();
        Object obj2 = this.sessionProvider.get();
        Object obj3 = this.settingsProvider.get();
        Object obj4 = this.libraryProvider.get();
        // Argument order must match the ServicePresenter constructor: reachability, trial
        // eligibility, analytics, registrar, account manager.
        return new ServicePresenter((ServiceReachability)obj, (TrialEligibilityRepository)obj2, (CompositeAnalyticsTracker) obj3, (ServiceRegistrar)obj4, serviceProvider.get());
    }
}
