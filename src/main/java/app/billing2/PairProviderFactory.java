package app.billing2;

import app.network.executor.PushClient;
import app.text.GeneralInfoProvider;

import jt.d_2;

import vu.a_2;

/**
 * Creates a new ReceiptSyncStarter on every get call, pulling fresh values from both providers
 * each time.
 */
public final class PairProviderFactory implements d_2 {

  public final a_2<PushClient> libraryProvider;
  public final a_2<GeneralInfoProvider> accountProvider;

  public PairProviderFactory(a_2<PushClient> library, a_2<GeneralInfoProvider> account) {
    this.libraryProvider = library;
    this.accountProvider = account;
  }

  @Override
  public Object get() {
    return new ReceiptSyncStarter(libraryProvider.get(), accountProvider.get());
  }
}
