/*
 * Process-wide cache of catalog data keyed by NewspaperFilter. It keeps a single-entry LRU of
 * built filter lists and two 30-entry LRUs for sections and issues. loadFilters returns the cached
 * list or builds one with FilterItemBuilder and stores it. Callers get a new ArrayList copy, so
 * adding to or removing from it leaves the cache untouched. evict drops a filter's filter list and
 * issue list. Favorite-change events from the EventBus are subscribed in the constructor.
 */
package app.catalog.ui;

import android.annotation.SuppressLint;

import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters;

import app.books.BookRepository;
import app.catalog.Category;
import app.catalog.db.NewspaperCatalogDao;
import app.di2.AppComponent2;
import app.events.PublicationFavoriteChanged;
import app.issues3.ProfileRepository;
import app.rx2.EventBus;
import billing.FavoriteChangeConsumer;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

import androidx.collection.LruCache;

public final class FilterListCache {
    public static final NewspaperFilter DEFAULT_FILTER = NewspaperFilters.createDefault();
    public static FilterListCache instance;
    public final LruCache<NewspaperFilter, List<FilterItem>> filterListCache;
    public final LruCache<NewspaperFilter, List<Category>> sectionCache;
    public final LruCache<NewspaperFilter, List<Issue>> catalogCache;
    public final NewspaperCatalogDao settings;
    public final ProfileRepository store;
    public BookRepository session;

    @SuppressLint("CheckResult")
    public FilterListCache(NewspaperCatalogDao settings, ProfileRepository store) {
        this.settings = settings;
        this.store = store;
        // Holds one entry, so loading a different filter evicts the previous list.
        filterListCache = new LruCache<>(1);
        catalogCache = new LruCache<>(30);
        sectionCache = new LruCache<>(30);
        // The returned subscription is not stored, so nothing here disposes it.
        EventBus.instance.ofType(PublicationFavoriteChanged.class).subscribe(new FavoriteChangeConsumer(this, 0));
    }

    public static FilterListCache getInstance() {
        if (instance == null) {
            instance = new FilterListCache(AppComponent2.getInstance().getSettings(), AppComponent2.getInstance().profileRepositoryProvider.get());
        }
        return instance;
    }

    public final void evict(NewspaperFilter filter) {
        // Each cache is locked on itself, the same lock loadFilters uses. A failing remove is
        // logged, not thrown, and sectionCache is left as is.
        synchronized (filterListCache) {
            try {
                filterListCache.remove(filter);
            } catch (Throwable t) {
                Logger.log(t);
            }
        }
        synchronized (catalogCache) {
            try {
                catalogCache.remove(filter);
            } catch (Throwable t) {
                Logger.log(t);
            }
        }
    }

    public final List<FilterItem> loadFilters(boolean favoriteOnly, NewspaperFilter newspaperFilter, boolean filterByFormat) {
        synchronized (filterListCache) {
            List filterList = (List) filterListCache.get(newspaperFilter);
            // An empty cached list counts as a miss, so empty results are rebuilt on each call.
            if (filterList == null || filterList.isEmpty()) {
                filterList = FilterItemBuilder.buildFilterList(favoriteOnly, newspaperFilter, store, filterByFormat);
                try {
                    filterListCache.put(newspaperFilter, filterList);
                } catch (IllegalStateException e) {
                    Logger.log(e);
                    filterListCache.remove(newspaperFilter);
                }
            }
            ArrayList arrayList = new ArrayList(filterList);
            return arrayList;
        }
    }
}
