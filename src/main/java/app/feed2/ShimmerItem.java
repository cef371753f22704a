/*
 * Shimmer placeholder of TYPE_SHIMMER, built through BaseFeedItem with a null argument.
 */
package app.feed2;

public final class ShimmerItem extends BaseFeedItem {

    @Override
    public int getType() {
        return TYPE_SHIMMER;
    }

    protected ShimmerItem() {
        super(null);
    }
}
