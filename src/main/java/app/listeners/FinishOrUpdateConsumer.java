/*
 * Dispatches an RxJava value by kind. Kind 0 finishes an IdleTimeoutActivity unless it is already
 * finishing. Kind 1 applies a ServiceIssue update to an OrderHelper under its lock. Any other kind
 * installs loaded ArticleComments into a BaseCommentsThreadView.
 */
package app.listeners;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.model.ArticleComments;
import app.collections.ui.CommentThreadAdapter;
import app.article4.ArticleDetailsAdapterListener;
import io.reactivex.functions.Consumer;
import app.ui4.OrderHelper;

public final class FinishOrUpdateConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                IdleTimeoutActivity activity = (IdleTimeoutActivity) this.target;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                return;
            case 1:
                OrderHelper helper = (OrderHelper) this.target;
                OrderHelper.ServiceIssue update = (OrderHelper.ServiceIssue) obj;
                // The service switch and the issue-key check both run while holding the helper's
                // monitor, so they read one consistent state.
                synchronized (helper) {
                    // The listener's service is replaced only when an order tag is set and the
                    // incoming service differs from the one in the helper's state.
                    if (helper.orderTag != null && !update.service.equals(helper.state.service)) {
                        ArticleDetailsAdapterListener listener = (ArticleDetailsAdapterListener) helper.orderTag;
                        Service service = update.service;
                        listener.view.service = service;
                    }
                    // The result is finished with true only when the update is for the same issue
                    // key; otherwise nothing is finished here.
                    if (helper.state.issueKey.equals(update.issueKey)) {
                        helper.finishResult(true);
                    }
                }
                return;
            default:
                BaseCommentsThreadView threadView = (BaseCommentsThreadView) this.target;
                ArticleComments comments = (ArticleComments) obj;
                // The progress message is hidden first, then a new adapter is built around the
                // stored thread and onReset redraws from it.
                threadView.progressMessageView.setVisibility(View.GONE);
                threadView.commentsThread = comments;
                // The adapter also receives the message handler, the service and the
                // external-links feature flag from the app config.
                threadView.commentDispatcher = new CommentThreadAdapter(threadView.commentsThread, threadView.messageHandler, threadView.service, threadView.appConfig.features.isReaderExternalLinksEnable);
                threadView.onReset();
                return;
        }
    }

    public FinishOrUpdateConsumer(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
