/*
 * Rx consumer that applies rectangle events to one article: a matching event copies its first
 * three values into the article, and the auth request is then refreshed.
 */
package app.reading.widgets;

import app.article5.Article;

import app.reading.events.ArticleRectsEvent;

public final class PageSelectionConsumer implements io.reactivex.functions.Consumer {
    public final AuthRequest authRequest;
    public final Article article;
    public PageSelectionConsumer(AuthRequest authRequest, Article article) {
        this.authRequest = authRequest;
        this.article = article;
    }

    @Override
    public final void accept(Object object) {
        // The raw Consumer casts each item unchecked, so the stream must emit only
        // ArticleRectsEvent.
        ArticleRectsEvent event = (ArticleRectsEvent) object;
        // Only events for this article update its values
        if (article.getId().equals(event.articleId)) {
            // values must hold at least three entries or the update throws.
            int[] values = event.values;
            article.update(values[0], values[1], values[2]);
            authRequest.refresh();
        }
    }
}
