/*
 * Spacer row whose type, Integer.MAX_VALUE - 1, lies outside the FeedItem codes, with a hashCode
 * id and no token.
 */
package app.feed2;

public final class SpacerItem implements FeedItem {

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public int getType() {
        return Integer.MAX_VALUE - 1;
    }

    @Override
    public String getToken() {
        return null;
    }
}
