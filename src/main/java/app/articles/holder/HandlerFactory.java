/*
 * Picks the feed view holder factory for the layout.
 */
package app.articles.holder;

import org.jetbrains.annotations.NotNull;

public final class HandlerFactory {

    @NotNull
    public static final app.articlepreview.FeedViewHolderFactory create(boolean tabletPresenter) {
        // Tablet layouts get this package's factory, while others get the articlepreview factory
        // built with false.
        return tabletPresenter ? new ArticleViewHolderFactory() : new app.articlepreview.ArticleViewHolderFactory(false);
    }
}
