/*
 * Dagger provider that builds a new AccountsMenuViewModel each time get() is called. The six
 * dependencies are kept as javax.inject.Provider references, and each one is resolved only when
 * get() runs. This means the factory holds providers but no dependency instances.
 */
package accounts.menu;

import app.account4.ServiceSubscriptionCache;
import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppPreferences;
import accounts2.AccountListPmMapper;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

public final class AccountsMenuViewModelFactory implements dagger.internal.Provider {
   public final javax.inject.Provider<AccountListPmMapper> accountPmMapper;
   public final javax.inject.Provider<AppPreferences> appPreferences;
   public final javax.inject.Provider<ServiceManager> serviceManager;
   public final javax.inject.Provider<ServiceSubscriptionCache> subscriptionCache;
   public final javax.inject.Provider<ServiceReachability> serviceReachability;
   public final javax.inject.Provider<CompositeAnalyticsTracker> analyticsTracker;

   public AccountsMenuViewModelFactory(
      javax.inject.Provider<AccountListPmMapper> accountPmMapper,
      javax.inject.Provider<AppPreferences> appPreferences,
      javax.inject.Provider<ServiceManager> serviceManager,
      javax.inject.Provider<ServiceSubscriptionCache> subscriptionCache,
      javax.inject.Provider<ServiceReachability> serviceReachability,
      javax.inject.Provider<CompositeAnalyticsTracker> analyticsTracker
   ) {
      // The providers are stored without null checks, so a null provider fails only later, when
      // get() dereferences it.
      this.accountPmMapper = accountPmMapper;
      this.appPreferences = appPreferences;
      this.serviceManager = serviceManager;
      this.subscriptionCache = subscriptionCache;
      this.serviceReachability = serviceReachability;
      this.analyticsTracker = analyticsTracker;
   }

   /**
    * The argument order must match the AccountsMenuViewModel constructor: mapper, preferences,
    * service manager, subscription cache, reachability, then analytics. The method returns Object
    * because it implements the raw dagger Provider interface.
    */
   public final Object get() {
      return new AccountsMenuViewModel(
         this.accountPmMapper.get(),
         this.appPreferences.get(),
         this.serviceManager.get(),
         this.subscriptionCache.get(),
         this.serviceReachability.get(),
         this.analyticsTracker.get()
      );
   }
}
