/*
 * Load-more row whose item id and type are both TYPE_LOAD_MORE, 6, with no token.
 */
package app.feed2;

public final class LoadMoreItem implements FeedItem {

    @Override
    public long getItemId() {
        return TYPE_LOAD_MORE;
    }

    @Override
    public int getType() {
        return TYPE_LOAD_MORE;
    }

    @Override
    public String getToken() {
        return null;
    }
}
