/*
 * Cancellable background job that adds the controller's item to the search index; any error is
 * logged and swallowed, so it does not escape to the executor.
 */
package app.library2;

import app.di2.AppComponent2;

import com.evsanor.pressreader.android.core.TaskExecutor;

public final class SaveStateTask extends TaskExecutor.CancellableTask {
    public final IssueDownloadController owner;

    @Override
    public final void run() {
        try {
            AppComponent2.getInstance().getSearchProvider().indexIssue(owner.item);
        } catch (Throwable e) {
            timber.log.Timber.e(e);
        }
    }

    public SaveStateTask(IssueDownloadController owner) {
        super();
        this.owner = owner;
    }
}
