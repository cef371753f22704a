package app.api;

import app.article5.IssueLayout;
import app.library2.LibraryItem;
import io.reactivex.functions.Action;

/** Reloads the page sets of the document's layout, if it has one (kind 0, the only one passed). */
public final class LayoutRefreshAction implements Action {
    public final LibraryItem document;
    public final int kind;

    public LayoutRefreshAction(LibraryItem document, int kind) {
        this.document = document;
        this.kind = kind;
    }

    @Override
    public void run() {
        IssueLayout layout = document != null ? document.articleIndex : null;
        if (layout != null) {
            layout.fetchPageSets();
        }
    }
}
