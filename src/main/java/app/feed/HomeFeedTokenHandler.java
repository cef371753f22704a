/*
 * Decides how to load the home feed after the saved token was checked. A JSON null result wipes
 * both cache files, stores an empty token, clears the feed and fetches it again from the network.
 * Any other result keeps the saved token as lastToken, marks the feed refreshing and serves the
 * cached feed. If that load fails, HomeFeedErrorHandler takes over.
 */
package app.feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import app.di2.AppComponent2;
import app.feed2.FeedItem;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public final class HomeFeedTokenHandler implements Function<JsonElement, Observable<List<FeedItem>>> {
    public final HomeFeed feed;
    public final int direction;
    public final boolean refresh;
    public final String newToken;
    public final String pageToken;

    public HomeFeedTokenHandler(HomeFeed feed, int direction, boolean refresh, String newToken, String pageToken) {
        this.feed = feed;
        this.direction = direction;
        this.refresh = refresh;
        this.newToken = newToken;
        this.pageToken = pageToken;
    }

    @Override
    public final Observable<List<FeedItem>> apply(JsonElement previousTokenExists) {
        Observable<List<FeedItem>> obs;
        if (previousTokenExists == JsonNull.INSTANCE) {
            AppComponent2.getInstance().appContext.deleteFile("homefeed_cache");
            AppComponent2.getInstance().appContext.deleteFile("related_stories_cache");

            //Rebuild feed from scratch
            AppComponent2.getInstance().getTokenProvider().setLastHomeFeedToken("");
            // Data is cleared before onReset, so the rebuilt feed starts empty with no tokens or
            // sections.
            feed.getData().clear();
            feed.onReset();
            // The network fetch uses an empty token rather than the page token.
            obs = feed.fetchFromNetwork(direction, "", refresh);
        } else {
            feed.lastToken = newToken;
            feed.refreshing = true;
            Observable cachedObs = feed.emptyFeed(direction);
            // An error from the cached load switches to a retry through fetchFeed instead of
            // failing the stream.
            obs = new io.reactivex.internal.operators.observable.ObservableOnErrorNext<>(cachedObs, new HomeFeedErrorHandler(feed, direction, pageToken, refresh), false);
        }
        return obs;
    }
}
