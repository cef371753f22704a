/*
 * Holds shared helpers for the library tests and one test of its own: after a sync, a granted
 * title appears in the list and an ungranted one stays absent. The helpers reach app state through
 * AppComponent2 and the test server. Callers use them in a fixed order: set the network, open the
 * library tab, grant, sync, then poll item or listShows until the result appears. sync blocks the
 * caller until a background thread reports success.
 */
package mylibrary;

import static org.junit.Assert.assertNull;
import static start.AppStartTest.openHome;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import app.library2.MyLibraryCatalog;
import app.mylibrary.MyLibraryFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.app_oem.TestApp;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.Main;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * My library: the account's issues; MyLibraryDownloadTest and MyLibraryDeleteTest (a class each, as each
 * test class starts the app once) download and delete one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLibraryTest {
    static MyLibraryCatalog library() {
        return AppComponent2.getInstance().getDalraVan();
    }

    static Service service() {
        return AppComponent2.getInstance().getServiceManager().getDefault();
    }

    /** Gives the device account (its user name is the service's host) a subscription to cid. */
    static void grant(String cid) {
        ((TestApp) RuntimeEnvironment.getApplication()).server.grantSubscription(service().host, cid);
    }

    /** The library's sync with the server, on a background thread as the app runs it. */
    static void sync() {
        AtomicBoolean done = new AtomicBoolean();
        // done is set only from sync's return value, so a false result leaves it unset and the
        // wait never sees success.
        new Thread(() -> done.set(library().sync(service()))).start();
        waitFor(done::get);
    }

    static void onWifi(boolean wifi) {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService("connectivity");
        // Passing false still reports a connected network, of mobile type instead of wifi.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    static LibraryItem item(String cid) {
        List<LibraryItem> items = library().getItemsByCid(cid);
        // Returns null when the cid has no entries; when there are several, only the first is
        // used.
        return items.isEmpty() ? null : items.get(0);
    }

    static Main openLibrary() {
        Main main = openHome();
        main.findViewById(R.id.tab_my_library).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), MyLibraryFragment.class));
        return main;
    }

    static boolean listShows(Main main, String title) {
        View list = main.findViewById(R.id.downloads_recycler_view);
        // A missing or hidden list reads as false, so polling can begin before the tab has been
        // laid out.
        if (list == null || !list.isShown()) return false;
        // findViewById returns the first title found in the list, so only one row's title is
        // compared.
        TextView t = list.findViewById(R.id.title);
        return t != null && title.equals(t.getText().toString());
    }

    @Test
    public void libraryListsTheIssuesOnTheAccount() {
        // Mobile data is set here, and the listing is still expected to appear over it.
        onWifi(false);
        Main main = openLibrary();
        grant("nhrd");
        sync();
        waitFor(() -> listShows(main, "Northern Herald"));
        // mwkl is never granted, so its absence shows that the sync adds only entitled issues.
        assertNull("no access, no issue", item("mwkl"));
    }
}
