/*
 * One class serves as four RxJava callbacks, chosen by kind and by the type of source. As a
 * Consumer, kind 0 redraws a NewspaperView page when a Boolean result is true, and any other kind
 * asks a TrialPresenter to reload eligibility after a verified, registered sign-in. As a Function,
 * kind 0 replaces one catalog service's recent orders in the database with the given list, and any
 * other kind forwards the input to a Kotlin function. The caller must pair each kind with the
 * matching source and input types, or the casts throw ClassCastException.
 */
package app.listeners;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.core.catalog.data.model.RecentlyReadDto;

import java.util.List;

import bridge.Function1Bridge;
import app.di2.AppComponent2;
import app.events.ManualSignInEvent;
import kotlin.jvm.functions.Function1;
import app.banners.TrialPresenter;
import data.orders.RecentOrdersDao;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class DelegatingCallback implements Consumer, Function {
    /**
     * Picks the branch in both accept and apply: 0, or any other value for the default branch.
     */
    public final int kind;
    @NonNull
    public final Object source;

    public DelegatingCallback(@NonNull Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public void accept(Object unused2) {
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) source;
                Boolean ok = (Boolean) unused2;
                // The page is redrawn only when the result is true and both the issue and the
                // render view exist.
                if (ok && newspaperView.issue != null &&
                        newspaperView.renderView != null) {
                    newspaperView.renderView.getDisplayBox().reset();
                    newspaperView.renderView.postInvalidate();
                }
                break;
            default:
                TrialPresenter callback = (TrialPresenter) source;
                ManualSignInEvent event = (ManualSignInEvent) unused2;
                Service service = event.getService();
                // Eligibility is reloaded only when the event carries a service that is verified
                // and registered; any other sign-in is ignored.
                if (service != null && service.verified && service.isRegisteredUser()) {
                    callback.loadEligibility(true);
                }
                break;
        }
    }

    @Override
    public Object apply(Object unused) {
        switch (kind) {
            case 0:
                @NonNull CatalogUpdater updater = (CatalogUpdater) source;
                @NonNull List<RecentlyReadDto> dbObjects = (List) unused;

                // Rows are replaced for this one service only: the old rows are deleted and the
                // list is inserted in one transaction, so a failure partway keeps the old rows.
                long serviceId = updater.service.serviceId;
                SQLiteDatabase db = AppComponent2.getInstance().getDataStorageHelper().getWritableDatabase();
                try {
                    db.beginTransaction();
                    RecentOrdersDao.deleteByServiceId(db, serviceId);

                    // Column indexes are looked up once before the loop, and InsertHelper reuses
                    // its compiled insert statement for every row.
                    DatabaseUtils.InsertHelper helper = new DatabaseUtils.InsertHelper(db, "my_library_recent_orders");
                    try {
                        final int SERVICE_ID_COLUMN = helper.getColumnIndex("service_id");
                        final int CID_COLUMN = helper.getColumnIndex("CID");
                        final int DATE_COLUMN = helper.getColumnIndex("issue_date");
                        final int WIDTH_COLUMN = helper.getColumnIndex("width");
                        final int HEIGHT_COLUMN = helper.getColumnIndex("height");

                        for (RecentlyReadDto issue : dbObjects) {
                            helper.prepareForInsert();

                            helper.bind(SERVICE_ID_COLUMN, serviceId);
                            helper.bind(CID_COLUMN, issue.getCid());
                            // The issue date is stored as epoch milliseconds, and width and height
                            // as ints.
                            helper.bind(DATE_COLUMN, issue.getDate().getTime());
                            helper.bind(WIDTH_COLUMN, issue.getWidth().intValue());
                            helper.bind(HEIGHT_COLUMN, issue.getHeight().intValue());

                            helper.execute();
                        }
                    } finally {
                        // Closed in finally so the helper's statement is released even if a bind
                        // or an insert throws.
                        helper.close();
                    }
                    // Reached only when every insert succeeded; without this mark, endTransaction
                    // rolls back both the delete and the inserts.
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // A failure is only logged: the transaction rolls back and the method still
                    // returns true.
                    timber.log.Timber.e(e);
                } finally {
                    db.endTransaction();
                }
                return true;
            default:
                // Passes the input to the wrapped Kotlin function and casts the result to a List.
                return (List) Function1Bridge.invoke((Function1) source, "$tmp0", unused, "p0", unused);
        }
    }
}
