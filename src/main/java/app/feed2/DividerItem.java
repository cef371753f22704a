/*
 * Divider row with type TYPE_DIVIDER, a constant item id of 0 and no token.
 */
package app.feed2;

public final class DividerItem implements FeedItem {

    @Override
    public long getItemId() {
        return 0L;
    }

    @Override
    public int getType() {
        return TYPE_DIVIDER;
    }

    @Override
    public String getToken() {
        return null;
    }
}
