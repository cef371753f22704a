package app.issues3;

import app.billing2.PurchaseRequestHolder;
import app.config2.AppConfig;
import app.datasource.CacheDataSource;
import app.account3.XmlToSubscriptionsMapper;
import app.api.TrialEligibilityRepository;

/**
 * Provider that builds a new SubscriptionRepository on each get() call; it does not cache
 * instances.
 */
public final class SourceProviderFactory implements jt.d_2 {
  public final vu.a_2<PurchaseRequestHolder> purchaseRequestHolderProvider;
  public final vu.a_2<CacheDataSource> cacheDataSourceProvider;
  public final vu.a_2<TrialEligibilityRepository> trialEligibilityRepositoryProvider;
  public final vu.a_2<XmlToSubscriptionsMapper> subscriptionsMapperProvider;
  public final vu.a_2<AppConfig> appConfigProvider;

  public SourceProviderFactory(vu.a_2<PurchaseRequestHolder> purchaseRequestHolderProvider, vu.a_2<CacheDataSource> cacheDataSourceProvider, vu.a_2<TrialEligibilityRepository> trialEligibilityRepositoryProvider, vu.a_2<XmlToSubscriptionsMapper> subscriptionsMapperProvider, vu.a_2<AppConfig> appConfigProvider) {
    this.purchaseRequestHolderProvider = purchaseRequestHolderProvider;
    this.cacheDataSourceProvider = cacheDataSourceProvider;
    this.trialEligibilityRepositoryProvider = trialEligibilityRepositoryProvider;
    this.subscriptionsMapperProvider = subscriptionsMapperProvider;
    this.appConfigProvider = appConfigProvider;
  }

  public static SourceProviderFactory create(vu.a_2<PurchaseRequestHolder> purchaseRequestHolderProvider, vu.a_2<CacheDataSource> cacheDataSourceProvider, vu.a_2<TrialEligibilityRepository> trialEligibilityRepositoryProvider, vu.a_2<XmlToSubscriptionsMapper> subscriptionsMapperProvider, vu.a_2<AppConfig> appConfigProvider) {
    return new SourceProviderFactory(purchaseRequestHolderProvider, cacheDataSourceProvider, trialEligibilityRepositoryProvider, subscriptionsMapperProvider, appConfigProvider);
  }

  /**
   * Each dependency is pulled from its provider at call time, in constructor order, so a provider
   * that fails aborts creation before the repository exists.
   */
  @Override
  public final Object get() {
    return new SubscriptionRepository(this.purchaseRequestHolderProvider.get(), this.cacheDataSourceProvider.get(), this.trialEligibilityRepositoryProvider.get(), this.subscriptionsMapperProvider.get(), this.appConfigProvider.get());
  }
}
