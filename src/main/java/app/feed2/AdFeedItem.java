package app.feed2;

import advertisement.AdUnit;

/**
 * A feed row that holds one ad unit placed by the screen between its other blocks.
 */
public final class AdFeedItem implements FeedItem {

    public final AdUnit ad;

    public AdFeedItem(AdUnit ad) {
        this.ad = ad;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public int getType() {
        return TYPE_AD_BLOCK;
    }

    @Override
    public String getToken() {
        return null;
    }
}
