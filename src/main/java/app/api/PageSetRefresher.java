package app.api;

import app.library2.LibraryItem;
import app.model.IssueCollection;
import app.article5.IssueLayout;
import io.reactivex.functions.Action;

import java.util.Set;

public final class PageSetRefresher implements Action {
    public final IssueCollection pageSet;
    public final LibraryItem readerView;
    public final Set newPages;

    @Override // reactive.Action
    public final void run() {
        LibraryItem readerView = this.readerView;
        IssueCollection pageSet = this.pageSet;
        Set newPages = this.newPages;
        if (readerView != null) {
            IssueLayout issueLayout = readerView.articleIndex;
            if (issueLayout != null) {
                issueLayout.fetchPageSets();
                return;
            }
        }
        // Otherwise the page numbers are replaced wholesale, so duplicates or stale entries from
        // before do not survive.
        if (pageSet == null) {
            return;
        }
        pageSet.pageNumbers.clear();
        pageSet.pageNumbers.addAll(newPages);
    }

    public PageSetRefresher(LibraryItem libraryItem) {
        this(libraryItem, null, null);
    }

    public PageSetRefresher(LibraryItem libraryItem, IssueCollection issueCollection, Set newPages) {
        this.readerView = libraryItem;
        this.pageSet = issueCollection;
        this.newPages = newPages;
    }
}
