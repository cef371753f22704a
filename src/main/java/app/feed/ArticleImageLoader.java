/*
 * Fills in a missing image on each article item by asking the resolver's viewport sizer for its
 * best pick, and starts a Glide preload of that image's online URL. Non-article items are left
 * alone, as are articles that already have an image or get no pick. The articles in items are
 * changed in place, but call returns the separate result list untouched.
 */
package app.feed;

import com.bumptech.glide.Glide;
import app.di2.AppComponent2;
import app.glide.PageLoaderFactory;
import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;
import app.article5.Article;
import app.article5.ArticleImage;

import java.util.List;
import java.util.concurrent.Callable;

public final class ArticleImageLoader implements Callable<List<FeedItem>> {

    public final ProfileFeedSource resolver;
    public final List<FeedItem> items;
    public final List<FeedItem> result;

    public ArticleImageLoader(ProfileFeedSource resolver, List<FeedItem> items, List<FeedItem> result){
        this.resolver = resolver;
        this.items = items;
        this.result = result;
    }

    @Override
    public final List<FeedItem> call() {
        // Resolve missing article images and preload them.
        for (FeedItem item : items) {
            if (item instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) item).article;
                if (article.image == null) {
                    ArticleImage image = resolver.viewportSizer.pickBestItem(article);
                    if (image != null) {
                        article.image = image;
                        // The application context is used, so the preload is not tied to a
                        // screen's lifecycle.
                        Glide.with(AppComponent2.getInstance().appContext).load(PageLoaderFactory.buildOnlineUrl(image)).preload();
                    }
                }
            }
        }
        return result;
    }
}
