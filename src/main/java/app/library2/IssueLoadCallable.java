/*
 * Callable that refreshes an issue's display title and returns its article layout, loading it from
 * IssueLayout only when none is cached or a reload is forced.
 */
package app.library2;

import app.article5.IssueLayout;

import java.util.concurrent.Callable;

public final class IssueLoadCallable implements Callable {
  public final LibraryItem issue;
  public final boolean forceReload;

  public IssueLoadCallable(LibraryItem libraryItem, boolean forceReload) {
    this.issue = libraryItem;
    this.forceReload = forceReload;
  }

  @Override
  public final Object call() {
    LibraryItem libraryItem = this.issue;
    boolean forceReload = this.forceReload;
    libraryItem.refreshDisplayTitle();
    if (libraryItem.articleIndex == null || forceReload) {
      libraryItem.articleIndex = IssueLayout.load(libraryItem);
      // A failed load (null) sets sectionCount to 0; otherwise sectionCount is the number of pages
      // returned by getPages(false).
      libraryItem.sectionCount =
        libraryItem.articleIndex != null ? libraryItem.articleIndex.getPages(false).size() : 0;
    }
    return libraryItem.articleIndex;
  }
}
