/*
 * Turns one home feed API page into feed items. It first records the paging tokens from the page's
 * meta object. For a non-empty items array, it either passes the chunk to a CacheWriteTask or
 * first fetches the content of articles sent without data and maps it with an ArticlePopulator;
 * both paths end in HomeFeedSectionParser. An empty page yields only an optional section item for
 * the top section and a load-more marker.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import app.di2.AppComponent2;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.schedulers.Schedulers;
import app.feed2.FeedItem;
import app.feed2.FeedItemParser;
import app.feed2.LoadMoreItem;
import app.feed2.SectionFeedItem;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HomeFeedPageParser implements Function<JsonElement, Observable<List<FeedItem>>> {
    public final HomeFeed feed;
    public final int direction;

    public HomeFeedPageParser(HomeFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public final Observable<List<FeedItem>> apply(JsonElement json) {
        // Cleared as soon as any page is parsed, so later requests go without a feed key.
        feed.feedKey = null;

        JsonObject data = json.getAsJsonObject();
        JsonObject metaObject = data.getAsJsonObject("meta");
        // firstToken is taken on the first page and on every upward page; a missing or null token
        // leaves it as it was.
        if ((feed.firstToken == null || direction == -1) && metaObject.has("firstToken") && !metaObject.get("firstToken").isJsonNull()) {
            feed.firstToken = metaObject.get("firstToken").getAsString();
        }

        // lastToken is taken on the first page and on every downward page, and is also saved
        // through the token provider for fetchFeed to reuse later.
        if ((feed.lastToken == null || direction == 1) && metaObject.has("lastToken") && !metaObject.get("lastToken").isJsonNull()) {
            feed.lastToken = metaObject.get("lastToken").getAsString();
            AppComponent2.getInstance().getTokenProvider().setLastHomeFeedToken(feed.lastToken);
        }
        JsonArray dataArray = data.getAsJsonArray("items");

        Observable<List<FeedItem>> obs;
        if (dataArray.size() > 0) {
            Set<String> articlesId = new HashSet<>();

            // Articles that come without data have to be fetched separately.
            for (JsonElement jsonElement : dataArray) {
                JsonObject item = jsonElement.getAsJsonObject();
                // Items here must carry lower-case "id" and "type" keys, or this throws.
                String itemId = item.get("id").getAsString();
                int type = item.get("type").getAsInt();
                JsonElement jsonData = item.get("data");
                // Only type 1 items whose data is missing or null are collected, and the set keeps
                // each id once.
                if (type == 1 && (jsonData == null || jsonData.isJsonNull())) {
                    articlesId.add(itemId);
                }
            }

            Single single;
            // When every article already has data, no extra request is made.
            if (articlesId.size() == 0) {
                CacheWriteTask cacheWriteTask = new CacheWriteTask(feed, dataArray, direction);
                single = new io.reactivex.internal.operators.single.SingleFromCallable<>(cacheWriteTask);
            } else {
                // The content request carries comment=LatestByAll, and its result is handled on
                // the computation scheduler.
                Single contentSingle = feed.fetchContent(articlesId, new CommentHeaders())
                        .observeOn(Schedulers.computation());
                ArticlePopulator populator = new ArticlePopulator(feed, dataArray, direction);
                single = new SingleMap<>(contentSingle, populator);
            }

            FeedItemParser itemParser = new FeedItemParser();
            HomeFeedSectionParser sectionParser = new HomeFeedSectionParser(feed, direction, itemParser);
            obs = new SingleMap<>(single, sectionParser).toObservable();
        } else {
            // An empty downward page marks the feed as refreshing, which makes getHasMore true.
            if (direction == 1) {
                feed.refreshing = true;
            }

            List<FeedItem> items = new ArrayList<>();
            HomeFeedSection topSection = feed.topSection;
            if (topSection != null) {
                // Only sections of type 0, 4, 6 or 7 get a section item; other types get just the
                // load-more marker.
                switch (topSection.type) {
                    case 7:
                    case 6:
                    case 4:
                    case 0:
                        items.add(new SectionFeedItem(topSection));
                        break;
                }
            }
            items.add(new LoadMoreItem());

            obs = Observable.just(items);
        }
        return obs;
    }
}
