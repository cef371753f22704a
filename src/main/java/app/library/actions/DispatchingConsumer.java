/*
 * Serves as one RxJava consumer with two behaviours chosen by kind. Kind 0 watches download events
 * for an OpenNewspaperTask and completes its pending open. Any other kind forwards non-empty
 * Optional bitmaps into an ArticlePresenter's bitmaps stream.
 */
package app.library.actions;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.articles.ArticlePresenter;
import app.events.DownloadEvent;
import app.ui4.OrderHelper;
import app.ui4.Optional;
import org.reactivestreams.Subscription;
import subscriptions.SubscriptionHelper;
import io.reactivex.functions.Consumer;

public final class DispatchingConsumer implements Consumer {
	public final int kind;

	public final Object target;

	@Override
	public final void accept(Object value) {
		// kind and target must match, because each branch casts both the value and the target.
		switch (kind) {
			case 0:
				DownloadEvent event = (DownloadEvent) value;

				OpenNewspaperTask o = (OpenNewspaperTask) target;
				// Locks on the task and matches the event only when the item is a free download
				// and both its cid and issue date equal those of the pending issue. On a match it
				// reports true, dismisses the progress dialog when a callback exists, and cancels
				// the subscription so later events are ignored.
				synchronized (o) {
					if (event.item.isFreeDownloaded() && o.pendingIssue != null && !TextUtils.isEmpty(o.pendingIssue.code) && o.pendingIssue.date != null
							&& o.pendingIssue.date.issueDate != null && o.pendingIssue.code.equals(event.item.getCid())
							&& event.item.getIssueDate().equals(o.pendingIssue.date.issueDate)) {
						OrderHelper.ResultCallback callback = o.callback;
						if (callback != null) {
							callback.onResult(true);
							o.dismissProgress();
						}
						Subscription subscription = o.subscription;
						if (subscription != null) {
							SubscriptionHelper.cancel(subscription);
							o.subscription = null;
						}
					}
				}
				break;
			default:
				Optional optional = (Optional) value;
				ArticlePresenter presenter = (ArticlePresenter) target;
				Object bitmap = optional.value;
				if (bitmap != null) {
					presenter.bitmaps.onNext((Bitmap) bitmap);
				}
		}
	}

	public DispatchingConsumer(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
