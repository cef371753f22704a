/*
 * Abstract feed on BaseFeed2 whose subclasses must supply their items as a non-null Observable of
 * feed item lists.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.feed2.FeedItem;
import io.reactivex.Observable;

public abstract class SectionFeed extends BaseFeed2 {
    public SectionFeed(Service service) {
        super(service);
    }

    @NotNull
    public abstract Observable<List<FeedItem>> loadItems();
}
