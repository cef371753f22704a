/*
 * Replaces any article feed item whose article has the updated article's display name with a new
 * ArticleFeedItem wrapping it. Non-article items and non-matching articles are returned as they
 * are.
 */
package app.feed;

import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;
import app.article5.Article;

import java.util.function.UnaryOperator;

public final class ArticleWrapper implements UnaryOperator<FeedItem> {

    public final Article article;

    public ArticleWrapper(Article article) {
        this.article = article;
    }

    @Override
    public final FeedItem apply(FeedItem item) {
        if (item instanceof ArticleFeedItem && ((ArticleFeedItem) item).article.getDisplayName().equals(article.displayName)) {
            // A new item is built rather than the old one being changed, so the list entry changes
            // identity.
            return new ArticleFeedItem(article);
        }
        return item;
    }
}
