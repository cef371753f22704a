package app.feed2;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

/**
 * The row that leads to more of a home feed section ("more in ..."); the section also keeps the
 * ids of the blocks each layout built for it.
 */
public class SectionFeedItem extends BaseFeedItem {

    /** The view type of the row (the continue reading holder's). */
    public static final int TYPE_SECTION_MORE = 0;

    public final HomeFeedSection section;

    public SectionFeedItem(HomeFeedSection section) {
        super(FeedType.RSS);
        this.section = section;
    }

    @Override
    public int getType() {
        return TYPE_SECTION_MORE;
    }
}
