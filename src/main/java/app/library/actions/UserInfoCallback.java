/*
 * Handles the result of an order flow for NewspaperOpener2. A true result opens the issue with its
 * title, cid, date and service. Whatever the result, when the stored request_user_info flag is
 * set, the flag is cleared and, if the context activity implements AccountInfo, the authorization
 * dialog opens through its router.
 */
package app.library.actions;

import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.Issue;

import java.util.Date;

import app.listeners.IdleTimeoutActivity;
import app.navigation.AccountInfo;
import app.navigation.AppNavigator;
import app.di2.AppComponent2;
import app.ui4.OrderHelper;

public final class UserInfoCallback implements OrderHelper.ResultCallback {
	public final NewspaperOpener2 callback;
	public final Issue issue;
	public final Date issueDate;
	public final Service service;

	public UserInfoCallback(
			NewspaperOpener2 callback,
			Issue issue,
			Date issueDate,
			Service service
	) {
		this.callback = callback;
		this.issue = issue;
		this.issueDate = issueDate;
		this.service = service;
	}

	@Override
	public final void onResult(boolean result) {
		NewspaperOpener2 callback = this.callback;
		Issue issue = this.issue;
		Date issueDate = this.issueDate;
		Service service = this.service;
		if (result) {
			callback.openIssue(issue.title, issue.cid, issueDate, service);
		}
		// A missing preference reads as false.
		boolean sendUserInfo = AppComponent2.getInstance().getTokenProvider().getPreferences().getBoolean("request_user_info", false);
		if (sendUserInfo) {
			// Cleared before the activity check, so the request happens at most once even when the
			// activity cannot show the dialog.
			AppComponent2.getInstance().getTokenProvider().setRequestUserInfo(false);
			IdleTimeoutActivity activity = callback.context;
			if (activity instanceof AccountInfo) {
                RouterFragment router = AppNavigator.findRouter(activity);
				AppComponent2.getInstance().getRouter().openAuthorizationDialog(router);
			}
		}
	}
}
