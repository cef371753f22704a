/*
 * Re-emits the subject's current Resource as a loading copy that keeps its data and stale flag;
 * the subject's default value gives getValue something to copy.
 */
package subscriptions2;

import app.ui4.Resource;

public final class ReloadRunnable implements Runnable {
    public static final ReloadRunnable INSTANCE = new ReloadRunnable();

    @Override
    public final void run() {
        io.reactivex.subjects.BehaviorSubject subject = SubscriptionManager.subscriptionsSubject;
        Resource resource = (Resource) subject.getValue();
        subject.onNext(resource.copyLoading(resource.getData(), resource.getStale()));
    }
}
