package accounts.menu;

import app.account4.ServiceSubscriptionCache;
import app.analytics4.CompositeAnalyticsTracker;
import app.config2.AppPreferences;
import accounts2.AccountListPmMapper;

import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.ServiceReachability;

/**
 * Provider that builds a fresh AccountsMenuViewModel on every get() call.
 */
public final class AccountsMenuViewModelFactory implements jt.d_2 {
   /**
    * Each dependency is held as a provider and resolved only inside get(), not at construction.
    */
   public final vu.a_2<AccountListPmMapper> accountPmMapper;
   public final vu.a_2<AppPreferences> appPreferences;
   public final vu.a_2<ServiceManager> serviceManager;
   public final vu.a_2<ServiceSubscriptionCache> subscriptionCache;
   public final vu.a_2<ServiceReachability> serviceReachability;
   public final vu.a_2<CompositeAnalyticsTracker> analyticsTracker;

   public AccountsMenuViewModelFactory(
      vu.a_2<AccountListPmMapper> accountPmMapper,
      vu.a_2<AppPreferences> appPreferences,
      vu.a_2<ServiceManager> serviceManager,
      vu.a_2<ServiceSubscriptionCache> subscriptionCache,
      vu.a_2<ServiceReachability> serviceReachability,
      vu.a_2<CompositeAnalyticsTracker> analyticsTracker
   ) {
      this.accountPmMapper = accountPmMapper;
      this.appPreferences = appPreferences;
      this.serviceManager = serviceManager;
      this.subscriptionCache = subscriptionCache;
      this.serviceReachability = serviceReachability;
      this.analyticsTracker = analyticsTracker;
   }

   public final Object get() {
      // Argument order must match the AccountsMenuViewModel constructor; every call returns a new
      // instance, so nothing is shared between callers.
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
