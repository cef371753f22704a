package app.feed2;

import com.google.gson.JsonObject;

import java.util.Random;

import app.model.Bookmark;
import app.ui4.UrlBuilder;

public final class ArticleItem implements FeedItem {

    public String token;
    public Bookmark article;


    public ArticleItem(String token, JsonObject jsonObj, String id) {
        new UrlBuilder();
        this.token = token;
        this.article = new Bookmark(jsonObj, id);
    }

    @Override
    public long getItemId() {
        // Without a bookmarkId, each call returns a new random id, so the id is not stable across
        // calls.
        return article.bookmarkId != null ? article.bookmarkId.hashCode() : new Random().nextInt(Integer.MAX_VALUE);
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
