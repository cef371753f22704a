/*
 * Adapts either a Kotlin function or an article feed into an RxJava mapping step, and an integer
 * kind picks which one. Kinds 0, 1 and 2 pass the input to a Function1 target and cast its result
 * to SingleSource. Any other kind treats the input as an array of JSON responses and flattens
 * their "Articles" arrays into one list.
 */
package app.account4;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.article.xml.ArticleParser;
import app.feed.ArticleIdsFeed;
import logging.Logger;
import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class ArticleListMapper implements Function {
    public final Object target;
    public final int kind;

    public ArticleListMapper(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // The target's type must match the kind, or the cast throws a ClassCastException. For
        // example, kind 1 with an ArticleIdsFeed target fails at the cast.
        switch (this.kind) {
            case 0:
                return (SingleSource) ((Function1) this.target).invoke(obj);
            case 1:
                return (SingleSource) ((Function1) this.target).invoke(obj);
            case 2:
                return (SingleSource) ((Function1) this.target).invoke(obj);
            default:
                // Articles keep their response order. For example, two responses holding 3 and 2
                // articles give a list of 5, with the first response's articles first.
                ArticleIdsFeed articleIdsFeed = (ArticleIdsFeed) this.target;
                Object[] parts = (Object[]) obj;
                List articles = new ArrayList();
                for (Object element : parts) {
                    // Only the parsing of each single article is guarded. A response without an
                    // "Articles" array makes this chain fail and the whole mapping throw.
                    Iterator it = ((JsonElement) element).getAsJsonObject().get("Articles").getAsJsonArray().iterator();
                    while (it.hasNext()) {
                        JsonElement article = (JsonElement) it.next();
                        try {
                            articles.add(ArticleParser.parseArticle(article.getAsJsonObject()));
                        } catch (RuntimeException e) {
                            // fall back to an article built from its id alone
                            Logger.error(e);
                            // The fallback still needs a string "ArticleId"; if that lookup fails,
                            // the exception leaves apply.
                            articles.add(articleIdsFeed.source.createArticle(article.getAsJsonObject().get("ArticleId").getAsString()));
                        }
                    }
                }
                return articles;
        }
    }
}
