/*
 * Refreshes page-set data when run. If the library item has an article index, it asks that index
 * to fetch its page sets. Otherwise it replaces the page numbers of the given collection with the
 * new set.
 */
package app.api;

import app.library2.LibraryItem;
import app.model.IssueCollection;
import app.article5.IssueLayout;
import io.reactivex.functions.Action;

import java.util.Set;

public final class PageSetRefresher implements Action {
    public final IssueCollection pageSet;
    public final LibraryItem libraryItem;
    public final Set newPages;

    @Override // reactive.Action
    public final void run() {
        LibraryItem libraryItem = this.libraryItem;
        IssueCollection pageSet = this.pageSet;
        Set newPages = this.newPages;
        // The article index takes priority: once fetchPageSets runs, the collection is left
        // untouched even if one was given.
        if (libraryItem != null) {
            IssueLayout issueLayout = libraryItem.articleIndex;
            if (issueLayout != null) {
                issueLayout.fetchPageSets();
                return;
            }
        }
        // The one-argument constructor leaves pageSet null, so without an article index run does
        // nothing.
        if (pageSet == null) {
            return;
        }
        // Clearing before addAll makes the collection hold exactly newPages, which must be
        // non-null whenever pageSet is.
        pageSet.pageNumbers.clear();
        pageSet.pageNumbers.addAll(newPages);
    }

    public PageSetRefresher(LibraryItem libraryItem) {
        this(libraryItem, null, null);
    }

    public PageSetRefresher(LibraryItem libraryItem, IssueCollection issueCollection, Set newPages) {
        this.libraryItem = libraryItem;
        this.pageSet = issueCollection;
        this.newPages = newPages;
    }
}
