/*
 * Callable that scans the stored items on the calling thread. For each article feed item without a
 * layout image, it picks one through the HomeFeed's loader, stores it on the article and starts a
 * Glide preload of its online URL. It returns the separately passed result list unchanged.
 */
package app.feed;

import java.util.List;
import java.util.concurrent.Callable;

import app.article5.Article;
import app.article5.ArticleImage;
import app.di2.AppComponent2;
import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;
import app.glide.PageLoaderFactory;

public final class ImagePreloader implements Callable {
    public final HomeFeed repository;
    public final List articles;
    public final List result;

    public ImagePreloader(HomeFeed repository, List articles, List result) {
        this.repository = repository;
        this.articles = articles;
        this.result = result;
    }

    @Override
    public Object call() {
        for (FeedItem item : (List<FeedItem>) articles) {
            if (item instanceof ArticleFeedItem) {
                Article article = ((ArticleFeedItem) item).article;
                // Articles that already have a layout are skipped, so a second run over the same
                // items starts no new preloads. Articles for which no image is picked stay without
                // one.
                if (article.layout == null) {
                    ArticleImage image = repository.loader.pickBestItem(article);
                    if (image != null) {
                        article.layout = image;
                        com.bumptech.glide.Glide.with(AppComponent2.getInstance().appContext).load(PageLoaderFactory.buildOnlineUrl(image)).preload();
                    }
                }
            }
        }
        return result;
    }
}
