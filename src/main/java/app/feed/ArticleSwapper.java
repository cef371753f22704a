/*
 * Returns the updated article in place of any article with the same display name; all other
 * articles come back unchanged.
 */
package app.feed;

import app.article5.Article;

import java.util.function.UnaryOperator;

public final class ArticleSwapper implements UnaryOperator<Article> {
    public final Article updated;

    public ArticleSwapper(Article updated) {
        this.updated = updated;
    }

    @Override
    public final Article apply(Article article) {
        // The element's getDisplayName() is compared with the updated article's displayName field.
        if (article.getDisplayName().equals(updated.displayName)) {
            return updated;
        }
        return article;
    }
}
