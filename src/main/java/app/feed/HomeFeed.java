/*
 * Home feed that pages through a token-based API in two directions and keeps a JSON file cache of
 * received chunks. loadItems pages upward (direction -1) from firstToken, and fetchItems pages
 * downward (direction 1) from lastToken. fetchFeed chooses between reusing a saved last token, a
 * fresh network request and the cached feed. The page and section parsers update the tokens and
 * the top, bottom and initial section fields; onReset clears them. Every chunk reported through
 * notifyChunk is merged into one of two cache files.
 */
package app.feed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import zip.StreamUtils;
import app.api.HomeFeedApi;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;
import timber.log.Timber;
import app.di2.AppComponent2;
import app.inject.ArticleInjectorHolder;
import app.reading.widgets.ViewportSizer;
import io.reactivex.schedulers.Schedulers;
import app.feed2.FeedItem;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.ui4.NetworkUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class HomeFeed extends SectionFeed {
    public static final int START_PAGE = 0;
    /**
     * Set when a downward page comes back empty or a saved token is reused; while set, getHasMore
     * is true.
     */
    public boolean refreshing;
    public ViewportSizer loader;
    public String firstToken;
    public String lastToken;
    /**
     * Section state carried from page to page by HomeFeedSectionParser to decide where section
     * items and headers go.
     */
    public HomeFeedSection topSection;
    public HomeFeedSection bottomSection;
    public HomeFeedSection initialSection;
    public boolean offline;
    public boolean loadFailed;
    public boolean itemsLoaded;
    /**
     * Sent with page requests until HomeFeedPageParser clears it on the first parsed page.
     */
    public String feedKey;

    public HomeFeed(String feedKey) {
        super(app.di2.AppComponent2.getInstance().getServiceManager().getCurrentService());
        this.feedKey = feedKey;
        Objects.requireNonNull(AppComponent2.getInstance());
        ArticleInjectorHolder.getInjector().injectArticleMenu(this);
    }

    /**
     * Merges a JSON chunk into the cache file chosen by feedType: 0 is the home feed, anything
     * else the related stories. With cache [a,b] and chunk [c], direction 1 writes [a,b,c] and any
     * other direction writes [c,a,b].
     */
    public final void saveCache(JsonArray cache, int direction, int feedType) throws IOException {
        String cacheFile;
        if (feedType == 0) {
            cacheFile = "homefeed_cache";
        } else {
            cacheFile = "related_stories_cache";
        }
        FileInputStream fis;
        try {
            // openFileInput throws when the file does not exist yet; that case is logged and the
            // chunk is written alone.
            fis = AppComponent2.getInstance().appContext.openFileInput(cacheFile);
        } catch (Exception ex) {
            Timber.e(ex);
            fis = null;
        }
        JsonArray result = new JsonArray();
        if (fis != null) {
            StringBuilder sb = StreamUtils.readAll(fis);
            // The whole file is read into memory and must hold a JSON array, or parsing throws.
            JsonArray array = new JsonParser().parse(sb.toString()).getAsJsonArray();

            // Appended chunks go after the cached items, prepended ones before them.
            if (direction == 1) {
                array.addAll(cache);
            } else {
                result = new JsonArray();
                result.addAll(cache);
            }
            result.addAll(array);
        } else {
            result.addAll(cache);
        }
        // MODE_PRIVATE overwrites the file, so the full merged array replaces the old contents
        // each time.
        FileOutputStream fos = AppComponent2.getInstance().appContext.openFileOutput(cacheFile, Context.MODE_PRIVATE);
        fos.write(result.toString().getBytes());
        fos.close();
    }

    @Override
    public final String getSourceName() {
        return "topnews";
    }

    /**
     * Chooses the source of the next page. With no data yet and a connection, a saved last token
     * is checked first; an error from that check becomes a value, and HomeFeedTokenHandler decides
     * from the result. Otherwise a connected device fetches from the network and an offline one
     * reads the cache.
     */
    public final Observable<List<FeedItem>> fetchFeed(final int direction, final String token, final boolean refresh) {
        Observable<List<FeedItem>> obs = null;
        if (getData().isEmpty()
                && NetworkUtils.isNetworkConnected()) {
            String lastToken = AppComponent2.getInstance().getTokenProvider().getPreferences().getString("last_home_feed_token", null);
            if (lastToken != null) {
                // This request passes 0 where normal pages pass 20; HomeFeedTokenHandler only
                // distinguishes a JSON null result from anything else.
                Single<JsonElement> devicesObs = HomeFeedApi.fetchHomeFeed(direction, lastToken, feedKey, 0, refresh)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation());
                obs = devicesObs
                        .onErrorReturn(NullJsonMapper.INSTANCE)
                        .flatMapObservable(new HomeFeedTokenHandler(this, direction, refresh, lastToken, token));
            }
        }

        if (obs != null) {
            return obs;
        }

        if (NetworkUtils.isNetworkConnected()) {
            return fetchFromNetwork(direction, token, refresh);
        } else {
            return emptyFeed(direction);
        }
    }

    /**
     * Requests 20 items in the given direction from the token, retrying up to three times, and
     * parses the page with HomeFeedPageParser. An error that remains is replaced by
     * ErrorFallback's value instead of ending the stream.
     */
    public final Observable<List<FeedItem>> fetchFromNetwork(int direction, String token, boolean refresh) {
        Single<JsonElement> single = HomeFeedApi.fetchHomeFeed(direction, token, feedKey, 20, refresh)
                .retry(3)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation());

        SingleFlatMapObservable pageObs = new SingleFlatMapObservable<>(single, new HomeFeedPageParser(this, direction));
        return new io.reactivex.internal.operators.observable.ObservableOnErrorReturn<>(pageObs, new ErrorFallback(this, direction));
    }

    /**
     * Reads the cached feed through CachedFeedLoader and maps it with RelatedFeedMapper for the
     * given direction.
     */
    public final Observable<List<FeedItem>> emptyFeed(int direction) {
        return Single.fromCallable(CachedFeedLoader.INSTANCE)
                .observeOn(Schedulers.computation())
                .flatMapObservable(new RelatedFeedMapper(this, direction));
    }

    @Override
    public final void notifyChunk(JsonArray result, final int direction, final int feedType) {
        try {
            // Write failures are logged and swallowed, so a cache error does not break loading.
            saveCache(result, direction, feedType);
        } catch (IOException ex) {
            Timber.e(ex);
        }
    }

    @Override
    public final void resetStartToken() {
        // Clears only the tokens; onReset also clears refreshing and the section fields.
        firstToken = null;
        lastToken = null;
    }

    @Override
    public final void onReset() {
        refreshing = false;
        firstToken = null;
        lastToken = null;
        bottomSection = null;
        topSection = null;
        initialSection = null;
    }

    @Override
    public final Observable<List<FeedItem>> loadItems() {
        return fetchFeed(-1, firstToken, false);
    }

    @Override
    public final Observable<List<FeedItem>> fetchItems() {
        return fetchFeed(1, lastToken, false);
    }

    @Override
    public final HashMap<String, String> getRequestParams() {
        return new CommentHeaders();
    }

    @Override
    public final boolean getHasMore() {
        // More can be loaded while refreshing, or when offline with the offline flag set.
        return (!NetworkUtils.isNetworkConnected() && offline) || refreshing;
    }

    @Override
    public final Observable<List<FeedItem>> enrichItems(List<? extends FeedItem> items) {
        // The original items, not the enriched ones, are also passed to OfflineAwareMapper.
        return super.enrichItems(items)
                .flatMap(new OfflineAwareMapper(this, items));
    }
}
