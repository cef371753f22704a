/*
 * Factory that returns a new NewspaperCountryDao on every get(); Holder keeps one provider
 * instance, created when Holder is first accessed.
 */
package app.catalog.db;

public final class NewspaperCountryDaoProvider implements dagger.internal.Provider {

  @Override
  public final Object get() {
    return new NewspaperCountryDao();
  }

  /**
   * Holds the shared instance.
   */
  public static final class Holder {
    public static final NewspaperCountryDaoProvider INSTANCE = new NewspaperCountryDaoProvider();
  }
}
