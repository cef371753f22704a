/*
 * Callback for an external authorization flow, tied to an OrderHelper and a username. Errors
 * become an alert, while success and close both clear the owner's pending request and reload
 * issues.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;

import app.auth4.ExternalAuthProvider;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.NotificationHelper;
import com.evsanor.pressreader.android.core.Service;

public final class ServiceAuthCallback implements ExternalAuthProvider.ClosableListener {
    public final OrderHelper owner;
    public final String username;

    public ServiceAuthCallback(OrderHelper owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public final void onError(String message) {
        // No alert is shown once the activity is finishing. A null or empty message is replaced by
        // the generic user authorization error string.
        if (!this.owner.activity.isFinishing()) {
            OrderHelper owner = this.owner;
            NotificationHelper notifier = owner.serviceStore;
            Context activity = owner.activity;
            notifier.showAlert(activity, activity.getString(R.string.error_dialog_title),
                    TextUtils.isEmpty(message) ? this.owner.activity.getString(R.string.error_user_authorization) : message).show();
        }
    }

    @Override
    public final void onSuccess(String message, boolean flag) {
        Service service = com.braze.ui.contentcards.view.b_2.a();
        // The service is saved under username only when one is returned; the reset and reload
        // below happen either way.
        if (service != null) {
            this.owner.preferenceStore.saveService(username, service);
        }
        OrderHelper orderHelper = this.owner;
        orderHelper.state.pendingRequest = null;
        orderHelper.reloadIssues();
    }

    /**
     * Does the same reset and reload as onSuccess but saves nothing.
     */
    @Override
    public final void onClose() {
        OrderHelper orderHelper = this.owner;
        orderHelper.state.pendingRequest = null;
        orderHelper.reloadIssues();
    }
}
