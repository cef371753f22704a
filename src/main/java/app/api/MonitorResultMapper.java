package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.feed.MonitorFeed;
import app.feed2.LoadMoreItem;

/**
 * Turns one page of a monitor's articles into feed items, keeping the next page's "Token"; an
 * empty page marks the feed exhausted, like the profile feed's pages.
 */
public final class MonitorResultMapper implements io.reactivex.functions.Function {
    private final MonitorFeed feed;

    public MonitorResultMapper(MonitorFeed feed, int kind) {
        this.feed = feed;
    }

    @Override
    public Object apply(Object object) {
        JsonObject json = ((JsonElement) object).getAsJsonObject();
        JsonElement items = json.get("FeedItems");
        if (items == null || !items.isJsonArray()) {
            return io.reactivex.Single.error(new IOException("Something went wrong"));
        }
        if (items.getAsJsonArray().size() == 0) {
            feed.exhausted = true;
            List<Object> last = new ArrayList<>();
            last.add(new LoadMoreItem());
            return io.reactivex.Single.just(last);
        }
        feed.pageToken = json.get("Token").getAsString();
        return feed.parseItems(items.getAsJsonArray());
    }
}
