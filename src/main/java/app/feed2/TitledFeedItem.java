package app.feed2;

/**
 * The title row of a section in an issue's article list: the section's name and its index in the
 * issue, which orders the rows that follow it.
 */
public class TitledFeedItem extends BaseFeedItem {

    public final String title;
    public final int viewType;

    public TitledFeedItem(String title, int viewType) {
        super(FeedType.HEADER);
        this.title = title;
        this.viewType = viewType;
    }
}
