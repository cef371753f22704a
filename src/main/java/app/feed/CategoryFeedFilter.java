/*
 * Post-enrichment step for category feeds. While offline it emits the items unchanged. When
 * connected it runs a RelatedPreloader with the feed, the earlier list and the new items on the io
 * scheduler, and delivers the result on the main thread.
 */
package app.feed;

import app.feed2.FeedItem;
import io.reactivex.Observable;
import app.ui4.NetworkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public final class CategoryFeedFilter implements Function<List<FeedItem>, Observable<List<FeedItem>>> {

    public final CategoryFeed categoryFeed;
    public final List<FeedItem> previousItems;

    public CategoryFeedFilter(CategoryFeed categoryFeed, List<FeedItem> previousItems) {
        this.categoryFeed = categoryFeed;
        this.previousItems = previousItems;
    }

    @Override
    public final Observable<List<FeedItem>> apply(List<FeedItem> items) {
        // Connectivity is checked each time apply runs, not when the filter is built.
        if (!NetworkUtils.isNetworkConnected()) {
            return Observable.just(items);
        }

        return Observable.fromCallable(new RelatedPreloader(categoryFeed, previousItems, items))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
