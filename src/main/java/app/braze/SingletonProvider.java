/*
 * Dagger provider that returns a new BrazeCardToHubItemMapper on every get, through one shared
 * static instance.
 */
package app.braze;

public final class SingletonProvider implements dagger.internal.Provider {

  public static final class SingletonHolder {

    public static final SingletonProvider instance = new SingletonProvider();
  }

  @Override
  public final Object get() {
    return new BrazeCardToHubItemMapper();
  }
}
