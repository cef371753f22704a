/*
 * Cancelling the processing dialog from OpenNewspaperTask.openWhenReady cancels the task's
 * download-event subscription, which drops the pending open.
 */
package app.library.actions;

import android.content.DialogInterface;

import org.reactivestreams.Subscription;
import subscriptions.SubscriptionHelper;

public final class LoadCancelListener implements DialogInterface.OnCancelListener {
	public final OpenNewspaperTask owner;

	public LoadCancelListener(OpenNewspaperTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Reads the field at cancel time, so it sees the subscription stored by openWhenReady;
		// unlike DispatchingConsumer it leaves the field set.
		Subscription subscription = owner.subscription;
		if (subscription != null) {
			SubscriptionHelper.cancel(subscription);
		}
	}
}
