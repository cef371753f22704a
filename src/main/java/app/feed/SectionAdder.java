/*
 * Copies the articles from a page of feed items into the feed's shared articles list and then
 * notifies the feed, as an RxJava mapping step. Non-article items are skipped, and the input list
 * is returned untouched.
 */
package app.feed;

import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class SectionAdder implements io.reactivex.functions.Function {
    public final BaseFeed2 feed;
    public final boolean append;

    public SectionAdder(BaseFeed2 feed, boolean append) {
        this.feed = feed;
        this.append = append;
    }

    @Override
    public final Object apply(Object obj) {
        BaseFeed2 baseFeed = this.feed;
        boolean append = this.append;
        List<FeedItem> list = (List) obj;
        Objects.requireNonNull(baseFeed);
        ArrayList arrayList = new ArrayList();
        for (FeedItem feedItem : list) {
            if (feedItem instanceof ArticleFeedItem) {
                arrayList.add(((ArticleFeedItem) feedItem).article);
            }
        }
        if (append) {
            baseFeed.articles.addAll(arrayList);
        } else {
            // Prepending keeps the page's own order: existing [A, B] with page [C, D] becomes [C,
            // D, A, B].
            baseFeed.articles.addAll(0, arrayList);
        }
        baseFeed.notifyArticlesChanged();
        return list;
    }
}
