/*
 * Factory that returns a new, dependency-free NewspaperCategoryDao on every get(); Holder keeps
 * one provider instance, created when Holder is first accessed.
 */
package app.catalog.db;

public final class NewspaperCategoryDaoProvider implements dagger.internal.Provider {

  @Override
  public final Object get() {
    return new NewspaperCategoryDao();
  }

  /**
   * Holds the shared instance.
   */
  public static final class Holder {
    public static final NewspaperCategoryDaoProvider INSTANCE = new NewspaperCategoryDaoProvider();
  }
}
