/*
 * Reloads subscriptions from the server for every registered service, mirrors them into the local
 * table, then publishes the result. It first posts a loading state and snapshots the table. For
 * each service it requests the list and parses each subscription element into a fresh list. After
 * the loop it updates the auto-delivery preference from the two snapshots and posts the list to
 * the subject on the main thread.
 */
package subscriptions2;

import com.evsanor.pressreader.android.core.Service;

import app.api.NdRequest;

import threading.MainThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import subscriptions.AutoDeliverySubscription;

public final class SubscriptionsFetcher implements Callable {
    public static final SubscriptionsFetcher INSTANCE = new SubscriptionsFetcher();

    @Override
    public final Object call() {
        MainThread.getHandler().post(ReloadRunnable.INSTANCE);
        List<AutoDeliverySubscription> previous = SubscriptionManager.getAllSubscriptions();
        for (Service service : SubscriptionManager.serviceRegistry.getAll()) {
            try {
                ArrayList<AutoDeliverySubscription> fetched = new ArrayList<>();
                NdRequest ndRequest = new NdRequest("get-subscriptions", false);
                ndRequest.extraXml = "<subscription-type>All</subscription-type>";
                ndRequest.responseElement.getChild("subscription").setStartElementListener(new SubscriptionStartListener(service, fetched));
                ndRequest.sendRequest(service, null, 3000, 30000);
                // A service's rows are replaced only after its request returns without throwing; a
                // failure is logged, and that service keeps its old rows. The delete and the
                // insert are separate steps, not one transaction.
                SubscriptionManager.subscriptionDao.deleteByService(service);
                SubscriptionManager.subscriptionDao.insertAll(fetched);
            }
            catch (Exception exception) {
                timber.log.Timber.Forest forest = timber.log.Timber.Forest;
                forest.tag("AutoDelivery");
                forest.e(exception);
            }
        }
        List<AutoDeliverySubscription> current = SubscriptionManager.getAllSubscriptions();
        SubscriptionManager.notifyIfChanged(previous, current);
        MainThread.getHandler().post(new SubscriptionsPostRunnable(current));
        return current;
    }
}
