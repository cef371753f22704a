package subscriptions;

import org.reactivestreams.Subscription;

/** Cancels a reactive-streams subscription: the upstream stops sending and frees its resources. */
public final class SubscriptionHelper {
    private SubscriptionHelper() {
    }

    public static void cancel(Subscription subscription) {
        subscription.cancel();
    }
}
