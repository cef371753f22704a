package jk;

/**
 * Builds a new CacheDataSource on every get; InstanceHolder keeps the one factory.
 */
public final class CacheDataSourceFactory implements dagger.internal.Factory<CacheDataSource> {
    @Override
    public CacheDataSource get() {
        return new CacheDataSource();
    }

    public static final class InstanceHolder {
        public static final CacheDataSourceFactory INSTANCE = new CacheDataSourceFactory();
    }
}
