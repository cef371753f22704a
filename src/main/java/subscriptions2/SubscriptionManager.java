/*
 * Keeps the shared state for auto-delivery subscriptions in static fields: a local table through
 * SubscriptionDao, remote orders through SubscriptionOrders, and a BehaviorSubject that publishes
 * the list as a Resource. subscriptionsObservable reloads every service's list from the server on
 * the io scheduler. refreshSubscription removes and optionally re-adds one order on an AsyncTask,
 * then republishes the table. Both take a snapshot before and after so that notifyIfChanged can
 * update the auto-delivery preference. The static initializer reads AppComponent2, so that must be
 * ready before this class is first used.
 */
package subscriptions2;

import android.database.Cursor;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import app.config2.AppPreferences;

import app.di2.AppComponent2;

import threading.MainThread;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import app.ui4.Resource;

import app.catalog.db.SqlHelper;

import subscriptions.AutoDeliverySubscription;

public final class SubscriptionManager {
    public static SubscriptionDao subscriptionDao;
    public static SubscriptionOrders orderService;
    public static AppPreferences preferences;
    public static ServiceManager serviceRegistry;
    public static io.reactivex.subjects.BehaviorSubject<Resource<List<AutoDeliverySubscription>>> subscriptionsSubject;

    static {
        subscriptionDao = new SubscriptionDao(AppComponent2.getInstance().settingsController);
        orderService = new SubscriptionOrders();
        serviceRegistry = AppComponent2.getInstance().getServiceManager();
        preferences = AppComponent2.getInstance().getTokenProvider();
        // Starting with a LoadingResource gives getValue a value from the start, which
        // ReloadRunnable and refreshSubscription rely on when they copy it.
        subscriptionsSubject = io.reactivex.subjects.BehaviorSubject.createDefault(new Resource.LoadingResource<>());
    }

    public static boolean removeSubscription(AutoDeliverySubscription autoDeliverySubscription, boolean deleteSupplements, boolean keepParent) {
        try {
            // Deletes the remote order first; if the lookup or deletion throws, the outer catch
            // returns false and the local row stays. A failure in the local delete is only logged,
            // and the method still returns true.
            Service service = serviceRegistry.getByName(autoDeliverySubscription.getServiceName());
            orderService.deleteOrder(service, autoDeliverySubscription.getId(), autoDeliverySubscription.getCid(), deleteSupplements, keepParent);
            SubscriptionDao dao = subscriptionDao;
            try {
                // The where clause is built from the numeric id, a long, so no bound argument is
                // passed.
                dao.storageHelper.getDatabase().delete("subscriptions", "id = " + autoDeliverySubscription.getId(), null);
            }
            catch (Exception exception) {
                timber.log.Timber.e(exception);
            }
            // The reload rewrites the table from the server and publishes the list, so server-side
            // changes show up locally.
            if (deleteSupplements) {
                // The refresh runs here, before the caller goes on.
                SubscriptionManager.subscriptionsObservable().blockingGet();
            }
            return true;
        }
        catch (Exception exception) {
            timber.log.Timber.e(exception);
            return false;
        }
    }

    public static AutoDeliverySubscription findSubscription(String cid, Service service) {
        SubscriptionDao dao = subscriptionDao;
        // A null service yields a null cursor, so readSubscriptions returns null and so does this
        // method. Otherwise the first row matching both cid and service name is returned, and
        // SQLite matches the upper-case column names regardless of case.
        List<AutoDeliverySubscription> list = SubscriptionManager.readSubscriptions(service == null ? null
                : SqlHelper.query(dao.storageHelper.getDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?", new String[]{cid, service.getName()}, null));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public static Single<List<AutoDeliverySubscription>> subscriptionsObservable() {
        return Single.fromCallable(SubscriptionsFetcher.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Reads every remaining row into new AutoDeliverySubscription objects and closes the cursor
     * even if reading throws. It returns null only for a null cursor; a cursor with no rows gives
     * an empty list.
     */
    public static List<AutoDeliverySubscription> readSubscriptions(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ArrayList<AutoDeliverySubscription> list;
        try {
            int idIndex = cursor.getColumnIndex("id");
            int serviceNameIndex = cursor.getColumnIndex("service_name");
            int cidIndex = cursor.getColumnIndex("cid");
            int titleIndex = cursor.getColumnIndex("title");
            int countryIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                AutoDeliverySubscription autoDeliverySubscription = new AutoDeliverySubscription(cursor.getLong(idIndex), cursor.getString(serviceNameIndex), cursor.getString(cidIndex), cursor.getString(titleIndex), cursor.getString(countryIndex), cursor.getString(languageIndex));
                list.add(autoDeliverySubscription);
            }
        }
        finally {
            cursor.close();
        }
        return list;
    }

    public static List<AutoDeliverySubscription> getAllSubscriptions() {
        return SubscriptionManager.readSubscriptions(SqlHelper.query(subscriptionDao.storageHelper.getDatabase(), "subscriptions", null, null, null, null));
    }

    public static void refreshSubscription(String cid, boolean deleteSupplements, boolean subscribe, boolean includeSupplements, Service service, SubscriptionCallback callback) {
        new AsyncTask() {
            @Override
            public final Object doInBackground(Object[] params) {
                MainThread.getHandler().post(ReloadRunnable.INSTANCE);
                io.reactivex.subjects.BehaviorSubject subject = SubscriptionManager.subscriptionsSubject;
                Resource resource = (Resource) subject.getValue();
                String error = null;
                // The loading state is also emitted here, posted to the main thread.
                MainThread.getHandler().post(() -> subject.onNext(resource.copyLoading(resource.getData(), resource.getStale())));
                // This snapshot is taken before any change so that notifyIfChanged can see a move
                // from empty to non-empty.
                List<AutoDeliverySubscription> previous = SubscriptionManager.getAllSubscriptions();
                AutoDeliverySubscription existing = SubscriptionManager.findSubscription(cid, service);
                if (existing != null) {
                    SubscriptionManager.removeSubscription(existing, deleteSupplements, false);
                }
                if (subscribe) {
                    try {
                        // On success, addOrder itself blocks for a server reload, so the read
                        // below sees the server's list.
                        SubscriptionManager.orderService.addOrder(cid, includeSupplements, service);
                    }
                    catch (ResponseException responseException) {
                        timber.log.Timber.e(responseException);
                        // An add failure is reported as the error; the list is still republished
                        // and auto-delivery flags are still updated.
                        error = responseException.getMessage();
                    }
                }
                List<AutoDeliverySubscription> current = SubscriptionManager.getAllSubscriptions();
                SubscriptionManager.notifyIfChanged(previous, current);
                MainThread.getHandler().post(new SubscriptionsPostRunnable(current));
                return error;
            }

            @Override
            public final void onPostExecute(Object result) {
                String error = (String) result;
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Only the edges change the preference: an empty current list turns auto-delivery off, and a
     * move from empty to non-empty turns it on. Example: previous [a] with current [b] makes no
     * call.
     */
    public static void notifyIfChanged(List<AutoDeliverySubscription> previous, List<AutoDeliverySubscription> current) {
        if (current.isEmpty()) {
            preferences.setAutoDelivery(false, false);
        } else if (previous.isEmpty() && !current.isEmpty()) {
            preferences.setAutoDelivery(true, false);
        }
    }

    public interface SubscriptionCallback {
        void onSuccess();

        void onError(String message);
    }
}
