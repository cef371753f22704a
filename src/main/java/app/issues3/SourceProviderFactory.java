/*
 * Dagger provider that creates a new SubscriptionRepository on every get. Its inputs come from
 * five injected providers: purchase request holder, cache data source, trial eligibility
 * repository, subscriptions mapper and app config. create is a static shorthand for the
 * constructor.
 */
package app.issues3;

import app.billing2.PurchaseRequestHolder;
import app.config2.AppConfig;
import jk.CacheDataSource;
import app.account3.XmlToSubscriptionsMapper;
import app.api.TrialEligibilityRepository;

public final class SourceProviderFactory implements dagger.internal.Provider {
  public final javax.inject.Provider<PurchaseRequestHolder> purchaseRequestHolderProvider;
  public final javax.inject.Provider<CacheDataSource> cacheDataSourceProvider;
  public final javax.inject.Provider<TrialEligibilityRepository> trialEligibilityRepositoryProvider;
  public final javax.inject.Provider<XmlToSubscriptionsMapper> subscriptionsMapperProvider;
  public final javax.inject.Provider<AppConfig> appConfigProvider;

  /**
   * The providers are only stored here; nothing is resolved until get is called.
   */
  public SourceProviderFactory(javax.inject.Provider<PurchaseRequestHolder> purchaseRequestHolderProvider, javax.inject.Provider<CacheDataSource> cacheDataSourceProvider, javax.inject.Provider<TrialEligibilityRepository> trialEligibilityRepositoryProvider, javax.inject.Provider<XmlToSubscriptionsMapper> subscriptionsMapperProvider, javax.inject.Provider<AppConfig> appConfigProvider) {
    this.purchaseRequestHolderProvider = purchaseRequestHolderProvider;
    this.cacheDataSourceProvider = cacheDataSourceProvider;
    this.trialEligibilityRepositoryProvider = trialEligibilityRepositoryProvider;
    this.subscriptionsMapperProvider = subscriptionsMapperProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static SourceProviderFactory create(javax.inject.Provider<PurchaseRequestHolder> purchaseRequestHolderProvider, javax.inject.Provider<CacheDataSource> cacheDataSourceProvider, javax.inject.Provider<TrialEligibilityRepository> trialEligibilityRepositoryProvider, javax.inject.Provider<XmlToSubscriptionsMapper> subscriptionsMapperProvider, javax.inject.Provider<AppConfig> appConfigProvider) {
    return new SourceProviderFactory(purchaseRequestHolderProvider, cacheDataSourceProvider, trialEligibilityRepositoryProvider, subscriptionsMapperProvider, appConfigProvider);
  }

  @Override
  public final Object get() {
    // Each provider is called once per get, in constructor-argument order. A fresh repository is
    // built every time, so repeated gets return distinct instances, while any sharing of the
    // injected values depends on those providers.
    return new SubscriptionRepository(this.purchaseRequestHolderProvider.get(), this.cacheDataSourceProvider.get(), this.trialEligibilityRepositoryProvider.get(), this.subscriptionsMapperProvider.get(), this.appConfigProvider.get());
  }
}
