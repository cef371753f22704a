package accounts.session;

import accounts2.AccountItemPmMapper;
import accounts2.AccountListPmMapper;

/**
 * Builds a new AccountListPmMapper on every get around the item mapper from its provider.
 */
public final class SyncProviderFactory implements dagger.internal.Factory<AccountListPmMapper> {
    public final javax.inject.Provider<AccountItemPmMapper> itemMapperProvider;

    public SyncProviderFactory(javax.inject.Provider<AccountItemPmMapper> itemMapperProvider) {
        this.itemMapperProvider = itemMapperProvider;
    }

    @Override
    public AccountListPmMapper get() {
        return new AccountListPmMapper(this.itemMapperProvider.get());
    }
}
