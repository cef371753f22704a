package app.feed2;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The header row of a home feed section, above the section's articles.
 */
public class SectionHeaderFeedItem extends BaseFeedItem {

    public final HomeFeedSection section;

    public SectionHeaderFeedItem(HomeFeedSection section) {
        super(FeedType.RSS);
        this.section = section;
    }
}
