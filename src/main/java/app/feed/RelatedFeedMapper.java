/*
 * RxJava function that turns a home feed JSON object into an Observable of feed items. It extracts
 * the items array, parses it with HomeFeedSectionParser in the given mode, and then attaches
 * related stories through MergeMapper kind 1.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import app.catalog3.MergeMapper;
import app.feed2.FeedItemParser;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public final class RelatedFeedMapper implements Function {
    public final HomeFeed repository;
    public final int mode;

    public RelatedFeedMapper(HomeFeed repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public Object apply(Object o) {
        JsonElement element = (JsonElement) o;
        Single single = Single.fromCallable(new ItemsExtractor(repository, element));
        // relatedStories is read as soon as apply runs, so a payload without it throws before any
        // Single exists. The items array is read only when the chain is subscribed.
        JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
        FeedItemParser parser = new FeedItemParser();
        return single.
                map(new HomeFeedSectionParser(repository, mode, parser)).
                map(new MergeMapper(relatedStories, 1)).toObservable();
    }
}
