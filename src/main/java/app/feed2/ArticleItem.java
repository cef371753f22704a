package app.feed2;

import com.google.gson.JsonObject;

import java.util.Random;

import app.model.Bookmark;
import app.ui4.UrlBuilder;

public final class ArticleItem implements FeedItem {

    public String token;
    public Bookmark article;
    private final long fallbackId = new Random().nextInt(Integer.MAX_VALUE);


    public ArticleItem(String token, JsonObject jsonObj, String id) {
        new UrlBuilder();
        this.token = token;
        this.article = new Bookmark(jsonObj, id);
    }

    @Override
    public long getItemId() {
        // Without a bookmarkId, a random id chosen once per item is returned, so the id is stable
        // across calls.
        return article.bookmarkId != null ? article.bookmarkId.hashCode() : fallbackId;
    }

    @Override
    public int getType() {
        return TYPE_ARTICLE;
    }

    @Override
    public String getToken() {
        return token;
    }
}
