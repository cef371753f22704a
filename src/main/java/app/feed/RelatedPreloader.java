/*
 * Callable that walks the stored items and gives each article feed item without a layout image the
 * one picked by the CategoryFeed's loader. For each image it also starts a Glide preload of its
 * online URL. It returns the separately passed result list unchanged.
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

public final class RelatedPreloader implements Callable {
    public final CategoryFeed owner;
    public final List articles;
    public final List result;

    public RelatedPreloader(CategoryFeed owner, List articles, List result) {
        this.owner = owner;
        this.articles = articles;
        this.result = result;
    }

    @Override
    public Object call() {
        for (FeedItem it : (List<FeedItem>) this.articles) {
            if (it instanceof ArticleFeedItem) {
                Article articleModel = ((ArticleFeedItem) it).article;
                // Articles with a layout already set are left alone. An article for which no image
                // is picked also keeps a null layout.
                if (articleModel.layout == null) {
                    ArticleImage image = owner.loader.pickBestItem(articleModel);
                    if (image != null) {
                        articleModel.layout = image;
                        com.bumptech.glide.Glide.with(AppComponent2.getInstance().appContext).load(PageLoaderFactory.buildOnlineUrl(image)).preload();
                    }
                }
            }
        }

        return this.result;
    }
}
