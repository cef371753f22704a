package billing;

import app.catalog.ui.FilterListCache;
import io.reactivex.functions.Consumer;

/** Drops the cached filter and catalog lists when a favourite changes, so they load again. */
public final class FavoriteChangeConsumer implements Consumer<Object> {
    private final FilterListCache cache;

    public FavoriteChangeConsumer(FilterListCache cache, int kind) {
        this.cache = cache;
    }

    @Override
    public void accept(Object event) {
        synchronized (cache.filterListCache) {
            cache.filterListCache.evictAll();
        }
        synchronized (cache.catalogCache) {
            cache.catalogCache.evictAll();
        }
    }
}
