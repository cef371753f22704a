package app.issues3;

import app.billing2.ReceiptSyncStarter;
import app.datasource.AccountDataSource;
import app.mapper.AccountMapper;
import app.account3.RegistrationConfigParser;
import app.account3.UserProfileParser;

/**
 * Provider that builds a new AccountRepository on each get() call from five dependency providers.
 */
public final class ProviderFactory implements jt.d_2 {
  public final vu.a_2<ReceiptSyncStarter> receiptSyncStarterProvider;
  public final vu.a_2<AccountDataSource> accountDataSourceProvider;
  public final vu.a_2<UserProfileParser> userProfileParserProvider;
  public final vu.a_2<RegistrationConfigParser> registrationConfigParserProvider;
  public final vu.a_2<AccountMapper> accountMapperProvider;

  public ProviderFactory(vu.a_2<ReceiptSyncStarter> receiptSyncStarterProvider, vu.a_2<AccountDataSource> accountDataSourceProvider, vu.a_2<UserProfileParser> userProfileParserProvider, vu.a_2<RegistrationConfigParser> registrationConfigParserProvider, vu.a_2<AccountMapper> accountMapperProvider) {
    this.receiptSyncStarterProvider = receiptSyncStarterProvider;
    this.accountDataSourceProvider = accountDataSourceProvider;
    this.userProfileParserProvider = userProfileParserProvider;
    this.registrationConfigParserProvider = registrationConfigParserProvider;
    this.accountMapperProvider = accountMapperProvider;
  }

  public static ProviderFactory create(vu.a_2<ReceiptSyncStarter> receiptSyncStarterProvider, vu.a_2<AccountDataSource> accountDataSourceProvider, vu.a_2<UserProfileParser> userProfileParserProvider, vu.a_2<RegistrationConfigParser> registrationConfigParserProvider, vu.a_2<AccountMapper> accountMapperProvider) {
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
