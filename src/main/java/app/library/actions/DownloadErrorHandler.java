/*
 * Handles errors on the download-event stream that OpenNewspaperTask.openWhenReady subscribes to.
 * It closes the processing dialog, logs the error and passes the stored retry flag to the
 * callback. The callback is skipped when it is null or the activity is finishing.
 */
package app.library.actions;

import android.app.Activity;

import app.listeners.IdleTimeoutActivity;
import app.ui4.OrderHelper;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class DownloadErrorHandler implements Consumer {
	public final OpenNewspaperTask owner;
	public final OrderHelper.ResultCallback callback;
	public final IdleTimeoutActivity activity;
	public final boolean retry;

	public DownloadErrorHandler(OpenNewspaperTask owner, OrderHelper.ResultCallback callback, IdleTimeoutActivity activity, boolean retry) {
		this.owner = owner;
		this.callback = callback;
		this.activity = activity;
		this.retry = retry;
	}

	@Override
	public final void accept(Object value) {
		OpenNewspaperTask owner = this.owner;
		OrderHelper.ResultCallback callback = this.callback;
		Activity activity = this.activity;
		boolean retry = this.retry;
		Throwable throwable = (Throwable) value;
		owner.dismissProgress();
		Logger.logError(throwable);
		if (callback != null && !activity.isFinishing()) {
			callback.onResult(retry);
		}
	}
}
