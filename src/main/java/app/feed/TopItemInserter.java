/*
 * RxJava consumer run after a similar-articles page is parsed. When insertTop is set, it puts a
 * copy of the feed's source article at index 0 of the parsed list. That copy is shown with span
 * count 2 and view type 101.
 */
package app.feed;

import java.util.ArrayList;
import java.util.List;

import app.article5.Article;
import app.feed2.ArticleFeedItem;
import io.reactivex.functions.Consumer;

public final class TopItemInserter implements Consumer {
    public final SimilarArticlesFeed target;
    public final boolean insertTop;

    @Override
    public final void accept(Object o) {
        List list = (List) o;
        if (insertTop) {
            // The source article heads the list, stripped of its related items
            Article article = target.article.copy();
            ArrayList attachments = article.attachments;
            if (attachments != null) {
                attachments.clear();
            }
            ArrayList linkedItems = article.linkedItems;
            if (linkedItems != null) {
                linkedItems.clear();
            }
            // The copy's similar count is zeroed, so the head item reports no similar stories.
            article.similarCount = 0;
            ArticleFeedItem item = new ArticleFeedItem(article);
            item.spanCount = 2;
            item.viewType = 101;
            // The list is changed in place, so the parsed list must be mutable.
            list.add(0, item);
        }
    }

    public TopItemInserter(SimilarArticlesFeed target, boolean insertTop) {
        this.target = target;
        this.insertTop = insertTop;
    }
}
