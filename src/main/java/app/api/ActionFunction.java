/*
 * Adapts a target object and an upstream result inside an RxJava chain, with the mode fixed at
 * construction deciding how both are cast. Mode 0 treats the target as a library item, starts its
 * page-set fetch and passes the string result through unchanged. Any other mode tags the article
 * items of a category feed with the feed's section and wraps the list again.
 */
package app.api;

import app.article5.IssueLayout;
import app.feed.CategoryFeed;
import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;
import app.library2.LibraryItem;

import java.util.List;

public final class ActionFunction implements io.reactivex.functions.Function {
    /**
     * Only 0 selects the library item branch; every other value, not just 1, falls to the category
     * feed branch.
     */
    public final int mode;
    public final Object target;

    public ActionFunction(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object result) {
        Object obj = this.target;
        List<FeedItem> items;
        CategoryFeed feed;
        switch (mode) {
            case 0:
                LibraryItem libraryItem = (LibraryItem) obj;
                String str = (String) result;
                IssueLayout issueLayout = libraryItem.articleIndex;
                if (issueLayout != null) {
                    issueLayout.fetchPageSets();
                }
                return str;
            default:
                feed = (CategoryFeed) obj;
                items = (List<FeedItem>) result;
                if (feed.section != null) {
                    for (FeedItem item : items) {
                        // Only items reporting type 2 are cast to ArticleFeedItem; all other items
                        // are left untouched.
                        if (item.getType() == 2) {
                            ArticleFeedItem articleItem = (ArticleFeedItem) item;
                            articleItem.article.setHomeSection(feed.section);
                        }
                    }
                }
                // This branch returns a Single that emits the same list rather than the list
                // itself.
                return io.reactivex.Single.just(items);
        }
    }
}
