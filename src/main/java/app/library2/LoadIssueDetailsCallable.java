/*
 * Loads an issue's layout and caches it on the issue itself, returning the cached layout unless
 * none is loaded yet or force is set.
 */
package app.library2;

import app.article5.IssueLayout;

import java.util.concurrent.Callable;

public final class LoadIssueDetailsCallable implements Callable {

    public final QueuedIssue article;
    public final boolean force;

    public LoadIssueDetailsCallable(QueuedIssue article, boolean force) {
        this.article = article;
        this.force = force;
    }

    @Override
    public final Object call() {
        final LibraryItem article = this.article;

        if (article.articleIndex == null || this.force) {
            IssueLayout articleIndex = IssueLayout.load(article);
            article.articleIndex = articleIndex;
            // sectionCount is the number of pages from getPages(false), or 0 when load returns
            // null; a null layout is stored too, so the next call without force loads again.
            article.sectionCount = articleIndex != null ? articleIndex.getPages(false).size() : 0;
        }

        return article.articleIndex;
    }
}
