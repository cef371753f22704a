/*
 * Separator row that reports TYPE_CAMPAIGN, uses its hashCode as the item id and has no token.
 */
package app.feed2;

public final class SeparatorItem implements FeedItem {

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return TYPE_CAMPAIGN;
    }

    @Override
    public String getToken() {
        return null;
    }
}
