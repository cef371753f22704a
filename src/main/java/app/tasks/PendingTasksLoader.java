package app.tasks;

import app.library2.IssueDownloadController;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/** Activates the issue to learn its pending download URLs and emits whether that succeeded. */
public final class PendingTasksLoader implements SingleOnSubscribe<Boolean> {
    private final IssueDownloadController controller;

    public PendingTasksLoader(IssueDownloadController controller) {
        this.controller = controller;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) {
        emitter.onSuccess(controller.onPrepare());
    }
}
