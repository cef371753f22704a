/*
 * Builds a new ReceiptSyncStarter on every get call, reading a PushClient and a
 * GeneralInfoProvider from the two stored providers at that moment, so nothing is cached between
 * calls and the raw Provider hands the result back as Object.
 */
package app.billing2;

import app.network.executor.PushClient;
import app.text.GeneralInfoProvider;

import dagger.internal.Provider;


public final class PairProviderFactory implements Provider {

  public final javax.inject.Provider<PushClient> libraryProvider;
  public final javax.inject.Provider<GeneralInfoProvider> accountProvider;

  public PairProviderFactory(javax.inject.Provider<PushClient> library, javax.inject.Provider<GeneralInfoProvider> account) {
    this.libraryProvider = library;
    this.accountProvider = account;
  }

  @Override
  public Object get() {
    return new ReceiptSyncStarter(libraryProvider.get(), accountProvider.get());
  }
}
