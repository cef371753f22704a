package app.account;

import app.account4.AccountManager;
import app.analytics4.CompositeAnalyticsTracker;
import app.auth.ServiceRegistrar;
import app.auth3.GetAuthUrlUseCase;
import app.config2.AppConfig;

/**
 * Builds a new AccountViewModel on every get from the four providers and a new GetAuthUrlUseCase.
 */
public final class AccountViewModelFactory implements dagger.internal.Factory<AccountViewModel> {
    public final javax.inject.Provider<ServiceRegistrar> registrarProvider;
    public final javax.inject.Provider<AppConfig> appConfigProvider;
    public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider;
    public final javax.inject.Provider<AccountManager> accountManagerProvider;

    public AccountViewModelFactory(javax.inject.Provider<ServiceRegistrar> registrarProvider, javax.inject.Provider<AppConfig> appConfigProvider, javax.inject.Provider<CompositeAnalyticsTracker> analyticsProvider, javax.inject.Provider<AccountManager> accountManagerProvider) {
        this.registrarProvider = registrarProvider;
        this.appConfigProvider = appConfigProvider;
        this.analyticsProvider = analyticsProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    @Override
    public AccountViewModel get() {
        return new AccountViewModel(this.registrarProvider.get(), this.appConfigProvider.get(), this.analyticsProvider.get(), new GetAuthUrlUseCase(), this.accountManagerProvider.get());
    }
}
