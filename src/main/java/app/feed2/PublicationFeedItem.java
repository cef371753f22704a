package app.feed2;

import java.util.Date;

/**
 * The header row of a publication in a feed: its title, cid and latest issue date; a publication
 * that is not enabled shows a label that leads to it.
 */
public class PublicationFeedItem extends BaseFeedItem {

    public final String title;
    public final String cid;
    public final Date latestIssueDate;
    public boolean isEnabled = true;

    public PublicationFeedItem(FeedType type, String title, String cid, Date latestIssueDate) {
        super(type);
        this.title = title;
        this.cid = cid;
        this.latestIssueDate = latestIssueDate;
    }
}
