/*
 * Feed item built with the RSS feed type that carries a mutable expanded flag and reports view
 * type 18.
 */
package app.collections.items;

import app.feed2.BaseFeedItem;

public final class ListItem extends BaseFeedItem {
    public boolean expanded;

    public ListItem(boolean expanded) {
        super(BaseFeedItem.FeedType.RSS);
        this.expanded = expanded;
    }

    @Override
    public int getType() {
        return 18;
    }
}
