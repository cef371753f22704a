/*
 * Recovers when serving the cached feed fails after a saved token was reused. It forgets the last
 * token on the feed and in the token provider, then runs fetchFeed again with the original
 * direction, page token and refresh flag.
 */
package app.feed;

import app.di2.AppComponent2;
import app.feed2.FeedItem;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public final class HomeFeedErrorHandler implements Function<Throwable, Observable<List<FeedItem>>> {
    public final HomeFeed feed;
    public final int direction;
    public final String token;
    public final boolean refresh;

    public HomeFeedErrorHandler(HomeFeed feed, int direction, String token, boolean refresh) {
        this.feed = feed;
        this.direction = direction;
        this.token = token;
        this.refresh = refresh;
    }

    @Override
    public final Observable<List<FeedItem>> apply(Throwable throwable) {
        // fetchFeed pages from its token argument, not from this field, so the retry still uses
        // the captured page token.
        feed.lastToken = null;
        AppComponent2.getInstance().getTokenProvider().setLastHomeFeedToken(null);

        return feed.fetchFeed(direction, token, refresh);
    }
}
