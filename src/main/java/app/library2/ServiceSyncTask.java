/*
 * Cancellable task that asks IssueHelper to delete the given messages for one service.
 */
package app.library2;

import app.api.IssueHelper;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.TaskExecutor;

import java.util.List;

public final class ServiceSyncTask extends TaskExecutor.CancellableTask {
    public final List messages;
    public final Service service;

    public ServiceSyncTask(Service service, List list) {
        this.service = service;
        this.messages = list;
    }

    @Override
    public final void run() {
        try {
            IssueHelper.deleteMessages(this.service, this.messages);
        } catch (Throwable e) {
            timber.log.Timber.e(e);
        }
    }
}
