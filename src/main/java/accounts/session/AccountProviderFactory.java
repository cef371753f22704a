package accounts.session;

import accounts2.AccountItemPmMapper;

import com.evsanor.pressreader.android.core.ServiceReachability;

/**
 * Builds a new AccountItemPmMapper on every get from the current ServiceReachability.
 */
public final class AccountProviderFactory implements dagger.internal.Factory<AccountItemPmMapper> {
    public final javax.inject.Provider<ServiceReachability> reachabilityProvider;

    public AccountProviderFactory(javax.inject.Provider<ServiceReachability> reachabilityProvider) {
        this.reachabilityProvider = reachabilityProvider;
    }

    @Override
    public AccountItemPmMapper get() {
        return new AccountItemPmMapper(this.reachabilityProvider.get());
    }
}
