/*
 * Returns the categories for the default filter from the shared FilterListCache, querying the
 * settings and storing the result when the cache has none. The lock on sectionCache is held across
 * the query, so callers running at the same time query only once. The caller always gets its own
 * copy of the list.
 */
package app.catalog3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.catalog.Category;
import app.catalog.ui.FilterListCache;
import logging.Logger;

public final class CategoryListCallable implements Callable<List<Category>> {
    public static final CategoryListCallable INSTANCE = new CategoryListCallable();

    @Override
    public List<Category> call() {
        FilterListCache cache = FilterListCache.getInstance();
        synchronized (cache.sectionCache) {
            List items = cache.sectionCache.get(FilterListCache.DEFAULT_FILTER);
            // An empty cached list counts as missing, so it is queried again on every call.
            if (items == null || items.isEmpty()) {
                items = cache.settings.queryCategories(FilterListCache.DEFAULT_FILTER, false, false);
                try {
                    cache.sectionCache.put(FilterListCache.DEFAULT_FILTER, items);
                } catch (IllegalStateException e) {
                    Logger.log(e);
                    // When storing fails, the entry is dropped, but the freshly queried list is
                    // still returned.
                    cache.sectionCache.remove(FilterListCache.DEFAULT_FILTER);
                }
            }
            return new ArrayList<>(items);
        }
    }
}
