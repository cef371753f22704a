/*
 * Action that asks a library issue's layout to fetch its page sets; it does nothing when the issue
 * or its article index is null.
 */
package app.api;

import app.article5.IssueLayout;
import app.library2.LibraryItem;

public final class ReleaseRunnable implements io.reactivex.functions.Action {
   public final LibraryItem issue;

   public ReleaseRunnable(LibraryItem issue) {
      this.issue = issue;
   }

   @Override
   public void run() {
      LibraryItem issue = this.issue;
      if (issue != null) {
         IssueLayout layout = issue.articleIndex;
         if (layout != null) {
            layout.fetchPageSets();
         }

      }
   }
}
