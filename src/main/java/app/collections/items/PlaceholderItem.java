/*
 * Feed item with no token and view type 1004. Its id is its identity hash code, so separate
 * instances get separate ids.
 */
package app.collections.items;

import app.feed2.FeedItem;

public final class PlaceholderItem implements FeedItem {
    @Override
    public String getToken() {
        return null;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return 1004;
    }
}
