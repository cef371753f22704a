/*
 * Kotlin no-argument function that, when invoked, posts an ArticleChanged event for its article on
 * the shared EventBus and returns null.
 */
package app.article4;

import app.article5.Article;
import app.events.ArticleChanged;
import app.rx2.EventBus;
import kotlin.jvm.functions.Function0;

public final class ArticleEventPublisher implements Function0 {
    public final Article article;

    @Override
    public final Object invoke() {
        Article article = this.article;
        EventBus.instance.post(new ArticleChanged(article));
        return null;
    }

    public ArticleEventPublisher(Article article) {
        this.article = article;
    }
}
