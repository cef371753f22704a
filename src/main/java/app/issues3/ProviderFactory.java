/*
 * Dagger provider that builds a new ProfileRepository on every get. It passes the repository the
 * values from the receipt sync starter, account cache data source, user profile parser and
 * registration config parser providers. create is a static shorthand for the constructor.
 */
package app.issues3;

import app.billing2.ReceiptSyncStarter;
import jk.CacheDataSource;
import app.account3.XmlToAccountMapper;
import app.account3.RegistrationConfigParser;
import app.account3.UserProfileParser;

public final class ProviderFactory implements dagger.internal.Provider {
  public final javax.inject.Provider<ReceiptSyncStarter> receiptSyncStarterProvider;
  public final javax.inject.Provider<CacheDataSource> accountDataSourceProvider;
  public final javax.inject.Provider<UserProfileParser> userProfileParserProvider;
  public final javax.inject.Provider<RegistrationConfigParser> registrationConfigParserProvider;
  public final javax.inject.Provider<XmlToAccountMapper> accountMapperProvider;

  /**
   * The providers are only stored here; none of them is called until get runs.
   */
  public ProviderFactory(javax.inject.Provider<ReceiptSyncStarter> receiptSyncStarterProvider, javax.inject.Provider<CacheDataSource> accountDataSourceProvider, javax.inject.Provider<UserProfileParser> userProfileParserProvider, javax.inject.Provider<RegistrationConfigParser> registrationConfigParserProvider, javax.inject.Provider<XmlToAccountMapper> accountMapperProvider) {
    this.receiptSyncStarterProvider = receiptSyncStarterProvider;
    this.accountDataSourceProvider = accountDataSourceProvider;
    this.userProfileParserProvider = userProfileParserProvider;
    this.registrationConfigParserProvider = registrationConfigParserProvider;
    this.accountMapperProvider = accountMapperProvider;
  }

  public static ProviderFactory create(javax.inject.Provider<ReceiptSyncStarter> receiptSyncStarterProvider, javax.inject.Provider<CacheDataSource> accountDataSourceProvider, javax.inject.Provider<UserProfileParser> userProfileParserProvider, javax.inject.Provider<RegistrationConfigParser> registrationConfigParserProvider, javax.inject.Provider<XmlToAccountMapper> accountMapperProvider) {
    return new ProviderFactory(receiptSyncStarterProvider, accountDataSourceProvider, userProfileParserProvider, registrationConfigParserProvider, accountMapperProvider);
  }

  @Override
  public final Object get() {
    // Each get calls the four providers in argument order and builds a fresh repository. Two calls
    // therefore return two separate repositories, and whether the injected values are shared is up
    // to those providers.
    return new ProfileRepository(this.receiptSyncStarterProvider.get(), this.accountDataSourceProvider.get(), this.userProfileParserProvider.get(), this.registrationConfigParserProvider.get());
  }
}
