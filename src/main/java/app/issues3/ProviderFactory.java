package app.issues3;

import app.billing2.ReceiptSyncStarter;
import app.datasource.AccountDataSource;
import app.mapper.AccountMapper;
import app.account3.RegistrationConfigParser;
import app.account3.UserProfileParser;

/**
 * Provider that builds a new AccountRepository on each get() call from five dependency providers.
 */
public final class ProviderFactory implements dagger.internal.Provider {
  public final javax.inject.Provider<ReceiptSyncStarter> receiptSyncStarterProvider;
  public final javax.inject.Provider<AccountDataSource> accountDataSourceProvider;
  public final javax.inject.Provider<UserProfileParser> userProfileParserProvider;
  public final javax.inject.Provider<RegistrationConfigParser> registrationConfigParserProvider;
  public final javax.inject.Provider<AccountMapper> accountMapperProvider;

  public ProviderFactory(javax.inject.Provider<ReceiptSyncStarter> receiptSyncStarterProvider, javax.inject.Provider<AccountDataSource> accountDataSourceProvider, javax.inject.Provider<UserProfileParser> userProfileParserProvider, javax.inject.Provider<RegistrationConfigParser> registrationConfigParserProvider, javax.inject.Provider<AccountMapper> accountMapperProvider) {
    this.receiptSyncStarterProvider = receiptSyncStarterProvider;
    this.accountDataSourceProvider = accountDataSourceProvider;
    this.userProfileParserProvider = userProfileParserProvider;
    this.registrationConfigParserProvider = registrationConfigParserProvider;
    this.accountMapperProvider = accountMapperProvider;
  }

  public static ProviderFactory create(javax.inject.Provider<ReceiptSyncStarter> receiptSyncStarterProvider, javax.inject.Provider<AccountDataSource> accountDataSourceProvider, javax.inject.Provider<UserProfileParser> userProfileParserProvider, javax.inject.Provider<RegistrationConfigParser> registrationConfigParserProvider, javax.inject.Provider<AccountMapper> accountMapperProvider) {
    return new ProviderFactory(receiptSyncStarterProvider, accountDataSourceProvider, userProfileParserProvider, registrationConfigParserProvider, accountMapperProvider);
  }

  /**
   * Dependencies are resolved lazily, in constructor order, at each call, so any one of them
   * throwing aborts creation.
   */
  @Override
  public final Object get() {
    return new AccountRepository(this.receiptSyncStarterProvider.get(), this.accountDataSourceProvider.get(), this.userProfileParserProvider.get(), this.registrationConfigParserProvider.get(), this.accountMapperProvider.get());
  }
}
