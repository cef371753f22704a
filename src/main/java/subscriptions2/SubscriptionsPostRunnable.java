/*
 * Publishes a given subscription list to the shared subject as a non-stale success Resource;
 * callers post it to the main thread so subscribers receive it there.
 */
package subscriptions2;

import java.util.List;

import app.ui4.Resource;

public final class SubscriptionsPostRunnable implements Runnable {
    public final List subscriptions;

    public SubscriptionsPostRunnable(List list) {
        this.subscriptions = list;
    }

    @Override
    public final void run() {
        SubscriptionManager.subscriptionsSubject.onNext(new Resource.SuccessResource<>(this.subscriptions, false));
    }
}
