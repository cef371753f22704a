/*
 * Consumes stream results by kind. Kind 0 acts only when a store purchase is attached to the
 * helper. It first picks a service if none is chosen, then posts a service-selected event when the
 * current license token equals the purchased sku. Every other kind logs a Throwable and hides a
 * comment view's upload progress.
 */
package app.ui4;

import android.view.View;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.events.ServiceSelectedEvent;
import logging.Logger;
import app.rx2.EventBus;

import java.util.ArrayList;
import java.util.Objects;

public final class ResultConsumer implements io.reactivex.functions.Consumer {
	public final int kind;
	public final Object target;

	public ResultConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void accept(Object result) {
		switch (kind) {
            case 0:
                {
                    OrderHelper controller = (OrderHelper) target;
                    // The response itself is never read; only the helper's state decides the
                    // outcome.
                    GetIssuesResponse response = (GetIssuesResponse) result;
                    if (controller.subscriptionTask != null) {
                        if (controller.state.service == null) {
                            Issue issue = controller.appSession.findByCid(null, controller.state.code);
                            // A service is preselected only when the issue offers exactly one.
                            // Otherwise null goes to pickServiceForIssue with an empty list.
                            Service service = issue.getServices().size() == 1 ? issue.getServices().get(0)
                                    : null;
                            OrderHelper.pickServiceForIssue(issue, service, new ArrayList<>(), controller.state);
                        }
                        // The license is looked up for the globally current service, not read from
                        // state.service.
                        Service service = app.analytics3.ServiceAccessor.getCurrentService();
                        Resource<SubscriptionState> resource = controller.sessionStore.getCurrentLicense(service);
                        if (resource != null) {
                            SubscriptionState subscriptionState = resource.getData();
                            // The event is posted only when license data exists, has a token, and
                            // that token equals the purchased sku. In every other case nothing is
                            // posted.
                            if (subscriptionState != null && subscriptionState.token != null && subscriptionState.token.equals(controller.subscriptionTask.sku)) {
                                EventBus.instance.post(new ServiceSelectedEvent(controller.state.service));
                                return;
                            }
                        }
                    }
                }
                return;
            default:
                AddCommentView addCommentView = (AddCommentView) target;
                Throwable throwable = (Throwable) result;
                Objects.requireNonNull(addCommentView);
                Logger.log(throwable);
                // The progress indicator is hidden after a failed upload.
                addCommentView.uploadProgress.setVisibility(View.GONE);
        }
	}
}
