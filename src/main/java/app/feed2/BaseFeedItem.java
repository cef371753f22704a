package app.feed2;

/**
 * A feed item of a kind of feed (section); on its own it is that section's header row. Subclasses
 * are the section's other rows.
 */
public class BaseFeedItem implements FeedItem {

    /** The view type of a section header (see the feed's view holder factories). */
    public static final int TYPE_SECTION_HEADER = 1;


    public enum FeedType {
        RSS,
        NEWSPAPER,
        HEADER,
        INTERESTS,
        BOOKMARKS,
        DOWNLOADED,
        SEARCH_STORIES,
        SEARCH_PUBLICATIONS,
        SEARCH_INTERESTS,
        SEARCH_BOOKS
    }

    public final FeedType type;

    public BaseFeedItem(FeedType type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return TYPE_SECTION_HEADER;
    }

    @Override
    public long getItemId() {
        return hashCode();
    }

    @Override
    public String getToken() {
        return null;
    }
}
