package app.feed2;

import app.model.Campaign;

/**
 * A campaign block of a feed (a gift the reader can open), with the feed token it came with.
 */
public class TokenFeedItem implements FeedItem {

    public final Campaign data;
    public final String token;

    public TokenFeedItem(Campaign data, String token) {
        this.data = data;
        this.token = token;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return TYPE_BOOKMARKS_PRESENTER;
    }

    @Override
    public String getToken() {
        return token;
    }
}
