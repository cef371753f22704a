/*
 * Cancellable task that takes the catalog's item list from getItemsCopy, calls removeFromLibrary
 * on every item, then runs purgeReportedItems on the catalog.
 */
package app.library2;

import com.evsanor.pressreader.android.core.TaskExecutor;

import java.util.Iterator;

public final class IssueRefreshTask extends TaskExecutor.CancellableTask {
    public final MyLibraryCatalog manager;

    public IssueRefreshTask(MyLibraryCatalog myLibraryManager) {
        this.manager = myLibraryManager;
    }

    @Override
    public final void run() {
        Iterator it = this.manager.getItemsCopy().iterator();
        while (it.hasNext()) {
            ((LibraryItem) it.next()).removeFromLibrary();
        }
        // Purging runs only after every item has been removed.
        MyLibraryCatalog.purgeReportedItems(this.manager);
    }
}
