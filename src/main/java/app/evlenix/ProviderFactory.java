/*
 * Dagger provider that builds a new object on each get(), with switching_field choosing the type:
 * 0 yields a StatisticsSubmitter and any other value a PurchaseRequestHolder, each built from what
 * the wrapped provider returns.
 */
package app.evlenix;

import app.billing2.PurchaseRequestHolder;
import app.network.executor.PushClient;

import com.evsanor.pressreader.android.core.net.HttpConnectionFactory;

public final class ProviderFactory implements dagger.internal.Provider {
  public final javax.inject.Provider provider;

  public final int switching_field;

  public ProviderFactory(javax.inject.Provider provider, int switching_field) {
    this.switching_field = switching_field;
    this.provider = provider;
  }

  @Override
  public final Object get() {
    // The wrapped provider must supply the type that the chosen case casts to, or get() throws
    // ClassCastException.
    switch (switching_field) {
      case 0:
        return new StatisticsSubmitter((HttpConnectionFactory) this.provider.get());
      default:
        return new PurchaseRequestHolder((PushClient) this.provider.get());
    }
  }

  // Factory variant that creates PurchaseRequestHolder instances.
  public static ProviderFactory forPurchaseRequestHolder(javax.inject.Provider provider) {
    return new ProviderFactory(provider, 1);
  }
}
